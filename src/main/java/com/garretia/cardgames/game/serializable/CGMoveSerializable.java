package com.garretia.cardgames.game.serializable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A played card with the table cards it goes with.
 */
public class CGMoveSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final CGCardSerializable playerCard;
    private final ArrayList tableCards;

    public CGMoveSerializable(CGCardSerializable playerCard, ArrayList tableCards) {
        this.playerCard = playerCard;
        this.tableCards = tableCards;
    }

    public CGCardSerializable getPlayerCard() {
        return this.playerCard;
    }

    /**
     * The table cards, as CGCardSerializable.
     */
    public ArrayList getTableCards() {
        return this.tableCards;
    }
}
