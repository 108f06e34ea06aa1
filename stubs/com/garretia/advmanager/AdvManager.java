// Stand-in for the maker's ad manager: hands out ads from the ad SDK stand-in for each slot.
// No network, no ad content, no billing.
package com.garretia.advmanager;

import android.app.Activity;

import com.garretia.advmanager.model.Slot;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

/**
 * Singleton that loads interstitials and makes banner views for the ad slots.
 */
public class AdvManager {
    private static AdvManager instance = null;

    private AdvManager() {
    }

    public static AdvManager getInstance() {
        if (instance == null) {
            instance = new AdvManager();
        }

        return instance;
    }

    /**
     * A new interstitial for the slot, already loading; the listener hears when it is ready.
     */
    public MoPubInterstitial loadInterstitial(Activity activity, Slot.SlotType type, MoPubInterstitial.InterstitialAdListener listener) {
        MoPubInterstitial interstitial = new MoPubInterstitial(listener);
        interstitial.load();
        return interstitial;
    }

    /**
     * A new, empty banner view tagged with its slot type.
     */
    public MoPubView loadBanner(Activity activity, Slot.SlotType type) {
        MoPubView banner = new MoPubView(activity);
        banner.setTag(type);
        return banner;
    }
}
