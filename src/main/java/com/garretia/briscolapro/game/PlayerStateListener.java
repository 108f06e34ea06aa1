package com.garretia.briscolapro.game;

/**
 * Told when a game ends: onGameEnding before its end dialog shows, onGameEnded once it is closed.
 */
public interface PlayerStateListener {
    void onGameEnding(AbstractPlayer player);

    void onGameEnded(AbstractPlayer player);
}
