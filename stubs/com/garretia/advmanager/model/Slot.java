// Stand-in for the maker's ad manager: the ad slots the game places ads in.
package com.garretia.advmanager.model;

/**
 * Holder of the ad slot types.
 */
public class Slot {
    /**
     * Where an ad goes: the banners offline and online, and the interstitials after an offline
     * game, after an online game and before play starts.
     */
    public enum SlotType {
        BANNER_OFFLINE,
        BANNER_ONLINE,
        INTERSTITIAL_OFFLINE,
        INTERSTITIAL_ONLINE,
        INTERSTITIAL_LOADING
    }
}
