package com.garretia.cardgames.game.serializable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cards a table or a hand holds, with the card drawn from the deck that has not arrived yet
 * and the draws still owed.
 */
public class CGTableSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList cards;
    private final CGCardSerializable cardFromDeck;
    private final int cardsToDraw;

    public CGTableSerializable(ArrayList cards, CGCardSerializable cardFromDeck, int cardsToDraw) {
        this.cards = cards;
        this.cardFromDeck = cardFromDeck;
        this.cardsToDraw = cardsToDraw;
    }

    /**
     * The cards, as CGCardSerializable.
     */
    public ArrayList getCards() {
        return this.cards;
    }

    /**
     * The card on its way from the deck, or null.
     */
    public CGCardSerializable getCardFromDeck() {
        return this.cardFromDeck;
    }

    public int getCardsToDraw() {
        return this.cardsToDraw;
    }
}
