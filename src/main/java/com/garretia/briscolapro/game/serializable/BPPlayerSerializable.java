/*
 * Extends the saved table type with what one player holds. The card list, the count of cards still
 * to draw and the pending card go to the superclass. The taken cards, match points, current and
 * last winning moves and the briscola suit are kept here, and all of them are serialized together
 * with the inherited state.
 */
package com.garretia.briscolapro.game.serializable;

import com.garretia.cardgames.game.CGCard.CardSuit;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.game.serializable.CGMoveSerializable;
import com.garretia.cardgames.game.serializable.CGTableSerializable;

import java.util.ArrayList;

/**
 * Saved hand: its cards and pending draw, taken cards, match points, the move in progress, the
 * last trick taken and the briscola suit.
 */
public class BPPlayerSerializable extends CGTableSerializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList takenCards;
    private final ArrayList<BPMatchPointSerializable> matchPoints;
    private final CGMoveSerializable move;
    private final CGMoveSerializable lastWinningMove;
    /**
     * Each saved hand carries its own briscola suit value.
     */
    private final CardSuit briscolaCardSuit;

    public BPPlayerSerializable(ArrayList cards, int cardsToDraw, CGCardSerializable pendingCard, ArrayList takenCards,
            ArrayList<BPMatchPointSerializable> matchPoints, CGMoveSerializable move, CGMoveSerializable lastWinningMove,
            CardSuit briscolaCardSuit) {
        // The superclass takes pendingCard before cardsToDraw, the reverse of this constructor's
        // own parameter order.
        super(cards, pendingCard, cardsToDraw);
        this.takenCards = takenCards;
        this.matchPoints = matchPoints;
        this.move = move;
        this.lastWinningMove = lastWinningMove;
        this.briscolaCardSuit = briscolaCardSuit;
    }

    public ArrayList getTakenCards() {
        return this.takenCards;
    }

    public ArrayList getMatchPoints() {
        return this.matchPoints;
    }

    public CGMoveSerializable getMove() {
        return this.move;
    }

    public CGMoveSerializable getLastWinningMove() {
        return this.lastWinningMove;
    }

    public CardSuit getBriscolaCardSuit() {
        return this.briscolaCardSuit;
    }
}
