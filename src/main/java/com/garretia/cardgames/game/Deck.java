/*
 * Keeps the undealt cards in one list at a fixed position on screen. The list is built either as a
 * full ordered deck or from a saved one. drawCard takes from the front, and addCards appends
 * returned cards at the back after resetting their state. toSerializable and restoreFrom save the
 * order and reapply it. getCards hands out the same live list, so callers see and change the
 * deck's own state.
 */
package com.garretia.cardgames.game;

import com.garretia.cardgames.game.CGCard.CardFace;
import com.garretia.cardgames.game.CGCard.CardOrientation;
import com.garretia.cardgames.game.CGCard.CardSuit;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.game.serializable.CGDeckSerializable;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The 40-card Italian deck: four suits, ranks 1 to 10. Cards are drawn from the front of the list.
 */
public class Deck {
    /**
     * Used only by getDrawnCount; with 34 cards left it reports 40 - 34 = 6 drawn.
     */
    private static final int CARD_COUNT = 40;

    private final ArrayList<CGCard> cards = new ArrayList<CGCard>();
    private final float positionX;
    private final float positionY;

    public Deck(float x, float y) {
        this.positionX = x;
        this.positionY = y;
        // Cards are made suit by suit, ranks 1 to 10 within each, so an unshuffled deck is grouped
        // by suit.
        for (CardSuit suit : CardSuit.values()) {
            for (int value = 1; value <= 10; value++) {
                this.cards.add(new CGCard(suit, value, x, y));
            }
        }
    }

    public Deck(CGDeckSerializable deck, float x, float y) {
        this.positionX = x;
        this.positionY = y;
        // A restored deck keeps the saved order as it stands and needs no shuffle.
        for (CGCardSerializable card : (ArrayList<CGCardSerializable>) deck.getCards()) {
            this.cards.add(new CGCard(card, x, y));
        }
    }

    public float getPositionX() {
        return this.positionX;
    }

    public float getPositionY() {
        return this.positionY;
    }

    /**
     * The cards left, the one turned beside the deck included.
     */
    public int getCardCount() {
        return this.cards.size();
    }

    public int getDrawnCount() {
        return CARD_COUNT - this.cards.size();
    }

    /**
     * The live list, first card drawn first.
     */
    public ArrayList<CGCard> getCards() {
        return this.cards;
    }

    public CGCard drawCard() {
        // On an empty list this throws IndexOutOfBoundsException, so callers check getCardCount
        // first.
        return this.cards.remove(0);
    }

    public void shuffle() {
        Collections.shuffle(this.cards);
    }

    /**
     * Puts the cards back at the bottom of the deck, face down.
     */
    public void addCards(ArrayList cards) {
        for (CGCard card : (ArrayList<CGCard>) cards) {
            // Running modifiers are cleared first, so an animation still in progress cannot move
            // the card away from the deck position set below.
            card.clearEntityModifiers();
            card.clearListener();
            card.setOwner(null);
            card.setSelectable(false);
            card.setPosition(this.positionX, this.positionY);
            card.setScale(1f);
            card.setVisible(true);
            card.setFace(CardFace.DOWN);
            card.setOrientation(CardOrientation.NORMAL);
            card.refresh();
            this.cards.add(card);
        }
    }

    public CGDeckSerializable toSerializable() {
        ArrayList serializable = new ArrayList();
        for (CGCard card : this.cards) {
            serializable.add(card.toSerializable());
        }
        return new CGDeckSerializable(serializable);
    }

    /**
     * Puts the deck's cards in the order of the given deck, as another device dealt it.
     */
    public void restoreFrom(CGDeckSerializable deck) {
        ArrayList<CGCard> ordered = new ArrayList<CGCard>();
        // Each saved card takes its first suit-and-rank match in the current list, and saved cards
        // with no match are skipped.
        for (CGCardSerializable wanted : (ArrayList<CGCardSerializable>) deck.getCards()) {
            for (CGCard card : this.cards) {
                if (card.matches(wanted)) {
                    ordered.add(card);
                    break;
                }
            }
        }
        // Cards absent from the saved list are released and dropped: a 40-card deck restored from
        // 34 saved cards releases 6 and keeps 34 in the saved order.
        this.cards.removeAll(ordered);
        for (CGCard card : this.cards) {
            card.release();
        }
        this.cards.clear();
        this.cards.addAll(ordered);
    }

    public void release() {
        for (CGCard card : this.cards) {
            card.release();
        }
        this.cards.clear();
    }
}
