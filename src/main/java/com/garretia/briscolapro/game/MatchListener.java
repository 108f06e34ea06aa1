/*
 * Callback a match uses to report that it is over.
 */
package com.garretia.briscolapro.game;

public interface MatchListener {
    void onMatchFinished(MatchController match);
}
