package com.garretia.cardgames.game.serializable;

import com.garretia.cardgames.game.CGCard.CardSuit;

import java.io.Serializable;

/**
 * Suit and rank of one card, as saved or sent over the network.
 */
public class CGCardSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final CardSuit suit;
    private final int value;

    public CGCardSerializable(CardSuit suit, int value) {
        this.suit = suit;
        this.value = value;
    }

    public CardSuit getSuit() {
        return this.suit;
    }

    public int getValue() {
        return this.value;
    }
}
