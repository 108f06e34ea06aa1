package com.garretia.cardgames.manager;

import com.garretia.cardgames.game.network.CGNetworkMessage;

/**
 * Receives every message that arrives from the remote player.
 */
public interface MessageListener {
    void onMessageReceived(CGNetworkMessage message, String senderId);
}
