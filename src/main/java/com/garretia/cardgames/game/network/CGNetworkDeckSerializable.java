package com.garretia.cardgames.game.network;

import com.garretia.cardgames.game.serializable.CGDeckSerializable;

import java.io.Serializable;

/**
 * The host's shuffled deck sent in a DECK message, with the dealer flag seen from the
 * receiver's side: true means the receiver's local player starts.
 */
public class CGNetworkDeckSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final boolean isPlayerDealer;
    private final CGDeckSerializable deck;

    public CGNetworkDeckSerializable(boolean isPlayerDealer, CGDeckSerializable deck) {
        this.isPlayerDealer = isPlayerDealer;
        this.deck = deck;
    }

    public boolean getIsPlayerDealer() {
        return this.isPlayerDealer;
    }

    public CGDeckSerializable getDeckSerializable() {
        return this.deck;
    }
}
