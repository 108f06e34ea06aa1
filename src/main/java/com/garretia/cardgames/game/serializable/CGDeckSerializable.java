package com.garretia.cardgames.game.serializable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cards left in a deck, in drawing order.
 */
public class CGDeckSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList cards;

    public CGDeckSerializable(ArrayList cards) {
        this.cards = cards;
    }

    /**
     * The cards, as CGCardSerializable.
     */
    public ArrayList getCards() {
        return this.cards;
    }
}
