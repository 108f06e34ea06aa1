/*
 * Records one card played from a hand together with the table cards it takes. Every constructor
 * funnels into the list constructor, so the table cards always live in a list owned by the move.
 * getCards builds a fresh list with the played card first, and both counts derive from it.
 * toSerializable turns the move into its saved form, and release drops the references.
 */
package com.garretia.cardgames.game;

import com.garretia.cardgames.game.serializable.CGMoveSerializable;

import java.util.ArrayList;

/**
 * A card played from a hand, with the table cards it takes.
 */
public class CardMoveBase {
    private CGCard playerCard;
    private ArrayList<CGCard> tableCards;

    public CardMoveBase(CGCard playerCard) {
        this(playerCard, new ArrayList());
    }

    public CardMoveBase(CGCard playerCard, CGCard tableCard) {
        this(playerCard, new ArrayList());
        this.tableCards.add(tableCard);
    }

    public CardMoveBase(CGCard playerCard, ArrayList tableCards) {
        this.playerCard = playerCard;
        // The list is copied, so later changes to the caller's list leave the move unchanged.
        this.tableCards = new ArrayList<CGCard>(tableCards);
    }

    public CGCard getPlayerCard() {
        return this.playerCard;
    }

    public ArrayList getTableCards() {
        return this.tableCards;
    }

    /**
     * The played card followed by the table cards.
     */
    public ArrayList getCards() {
        ArrayList<CGCard> cards = new ArrayList<CGCard>();
        // After release the played card is null, so only table cards are listed and counted; a
        // move taking nothing counts 1.
        if (this.playerCard != null) {
            cards.add(this.playerCard);
        }
        cards.addAll(this.tableCards);
        return cards;
    }

    public int getCardCount() {
        return this.getCards().size();
    }

    public int getTableCardCount() {
        return this.tableCards.size();
    }

    public boolean isSingleCard() {
        return this.getCardCount() == 1;
    }

    public CGMoveSerializable toSerializable() {
        ArrayList serializable = new ArrayList();
        for (CGCard card : this.tableCards) {
            serializable.add(card.toSerializable());
        }
        // Needs the played card set, which release clears.
        return new CGMoveSerializable(this.playerCard.toSerializable(), serializable);
    }

    /**
     * Only the move's references are dropped; the cards themselves stay on the scene.
     */
    public void release() {
        this.playerCard = null;
        this.tableCards.clear();
    }
}
