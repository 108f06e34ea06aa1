package com.garretia.briscolapro.layer.listener;

/**
 * Hears the choices made in the in-game menu.
 */
public interface GameOptionsListener {

    /**
     * A game of the given length (matches to win) was chosen.
     */
    void onGameSelected(int gamePoints);

    /**
     * New options were applied: matches to win and hand variant.
     */
    void onGameOptionsSelected(int score, int hand);

    void onNewGameSelected();
}
