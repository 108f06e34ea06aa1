package com.garretia.cardgames.manager;

/**
 * Told by NetworkManager about the online connection: connect, error, disconnect, the opponent
 * leaving, an invite received and the start of a multiplayer game.
 */
public interface ConnectionListener {
    void onConnected();

    void onConnectionError();

    void onDisconnected();

    void onOpponentLeft();

    void onInviteReceived(String player);

    void onMultiPlayerStart();
}
