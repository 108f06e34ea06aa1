package com.garretia.briscolapro.game;

import com.garretia.cardgames.game.CardGameEvents;

/**
 * Hand events a match listens to. In MatchController, tookTrick true keeps the turn on the
 * reporting hand.
 */
public interface PlayerEventListener extends CardGameEvents {
    void onHandDealt(BriscolaPlayer hand);

    void onMoveFinished(BriscolaPlayer hand, boolean tookTrick);

    void onMoveStarted(BriscolaPlayer hand);

    void onMoveRestored(BriscolaPlayer hand, boolean tookTrick);
}
