package com.garretia.briscolapro.game;

/**
 * Gets attach and detach notices. Detach is sent after a player's overlay is removed.
 */
public interface PlayerStateListener {
    void notifyPlayerAttached(AbstractPlayer player);

    void notifyPlayerDetached(AbstractPlayer player);
}
