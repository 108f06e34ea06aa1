package com.garretia.briscolapro.game;

import com.garretia.cardgames.game.CardGameEvents;

/**
 * Hand events a match listens to. In MatchController, madeMove true keeps the turn on the
 * reporting hand.
 */
public interface PlayerEventListener extends CardGameEvents {
    void onHandDealt(BriscolaPlayer hand);

    void onHandChanged(BriscolaPlayer hand, boolean madeMove);

    void onHandCleared(BriscolaPlayer hand);

    void onHandChangedAlt(BriscolaPlayer hand, boolean madeMove);
}
