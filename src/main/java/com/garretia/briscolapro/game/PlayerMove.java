/*
 * Move from one played card with zero, one or several table cards. It can describe itself for logs
 * and give its points value through MatchPoints.getCardPoints.
 */
package com.garretia.briscolapro.game;

import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.CardMoveBase;

import java.util.ArrayList;
import java.util.Iterator;

public class PlayerMove extends CardMoveBase {
    public PlayerMove(CGCard playerCard) {
        super(playerCard);
    }

    public PlayerMove(CGCard playerCard, CGCard tableCard) {
        super(playerCard, tableCard);
    }

    public PlayerMove(CGCard playerCard, ArrayList tableCards) {
        super(playerCard, tableCards);
    }

    public String describeMove() {
        String tableString = "";
        Iterator e = this.getTableCards().iterator();

        while(e.hasNext()) {
            CGCard c = (CGCard)e.next();
            // Each table card name is followed by a space, so the text ends with one.
            tableString = tableString + c.getName() + " ";
        }

        return "Move:\nPlayer card: " + this.getPlayerCard().getName() + "\nTable cards: " + tableString + "\n" + String.valueOf(this.getMoveValue());
    }

    public int getMoveValue() {
        int value = 0;

        CGCard card;
        // Sums the points of all cards that getCards returns. For example, an ace and a rank 10
        // card give 15.
        for(Iterator iterator = this.getCards().iterator(); iterator.hasNext(); value += MatchPoints.getCardPoints(card.getValue())) {
            card = (CGCard)iterator.next();
        }

        return value;
    }
}
