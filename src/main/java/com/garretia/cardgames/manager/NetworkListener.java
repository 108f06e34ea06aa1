package com.garretia.cardgames.manager;

import com.garretia.cardgames.game.network.CGNetworkMessage;

/**
 * Receives every message that arrives from the remote player; registered with
 * NetworkManager.addListener by the online game and its remote hand.
 */
public interface NetworkListener {
    void onNetworkMessage(CGNetworkMessage message, String senderId);
}
