package com.garretia.cardgames.game;

import com.garretia.cardgames.game.CGCard.CardFace;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.game.serializable.CGTableSerializable;
import com.garretia.cardgames.manager.CGDeckManager;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;

/**
 * The cards played to the table. A card prepared for the table is taken into its list when it
 * arrives, and the TableListeners are told with onCardTaken. The count may run ahead of the list
 * while a card is on its way.
 */
public abstract class CardTable implements CardOwner {
    protected Deck deck;
    protected Rectangle tableArea;
    protected CardFace cardFace;
    protected ArrayList<CGCard> tableCards = new ArrayList<CGCard>();
    /**
     * The card last placed on the table.
     */
    protected CGCard placedCard;
    /**
     * A card drawn from the deck that has not reached the table yet.
     */
    protected CGCard pendingCard;
    protected int cardsToDraw;
    private int cardCount;
    private final ArrayList<TableListener> listeners = new ArrayList<TableListener>();

    public CardTable(Rectangle tableArea, CardFace cardFace, Deck deck) {
        this.tableArea = tableArea;
        this.cardFace = cardFace;
        this.deck = deck;
    }

    public CardTable(CGTableSerializable source, Rectangle tableArea, CardFace cardFace, Deck deck) {
        this(tableArea, cardFace, deck);
        for (CGCardSerializable card : (ArrayList<CGCardSerializable>) source.getCards()) {
            this.addCard(new CGCard(card, tableArea.getX(), tableArea.getY()));
        }
        this.cardsToDraw = source.getCardsToDraw();
        if (source.getCardFromDeck() != null) {
            this.pendingCard = new CGCard(source.getCardFromDeck(), deck.getPositionX(), deck.getPositionY());
        }
        this.updateLayout();
    }

    public synchronized void addListener(TableListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public synchronized void removeListener(TableListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * A card prepared for the table has arrived.
     */
    @Override
    public void playCard(CGCard card) {
        this.addCard(card);
        ArrayList<TableListener> copy;
        synchronized (this) {
            copy = new ArrayList<TableListener>(this.listeners);
        }
        for (TableListener listener : copy) {
            listener.onCardTaken(this, card);
        }
    }

    public ArrayList<CGCard> getCards() {
        return this.tableCards;
    }

    public int getCardCount() {
        return this.cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    /**
     * Sets the count of a card still being animated to the table; the stand-in engine draws no
     * counter, so the duration changes nothing here.
     */
    public void animateCardCount(int cardCount, float duration) {
        this.setCardCount(cardCount);
    }

    public int getPendingCount() {
        return this.pendingCard != null ? 1 : 0;
    }

    public void addCard(CGCard card) {
        card.setFace(this.cardFace);
        card.refresh();
        if (!this.tableCards.contains(card)) {
            this.tableCards.add(card);
        }
        this.cardCount = this.tableCards.size();
    }

    protected void addDrawnCard(CGCard card) {
        this.tableCards.add(card);
    }

    /**
     * Takes the card with that suit and rank off the table and off the scene.
     */
    public void removeCard(CGCardSerializable serializable) {
        for (CGCard card : this.tableCards) {
            if (card.matches(serializable)) {
                this.tableCards.remove(card);
                this.cardCount = this.tableCards.size();
                card.release();
                return;
            }
        }
    }

    public void removeCards(ArrayList cards) {
        this.tableCards.removeAll(cards);
        this.cardCount = this.tableCards.size();
    }

    /**
     * Takes the card off the table and off the scene if the table holds it, and tells whether it
     * did.
     */
    public boolean detachCard(CGCard card) {
        if (!this.tableCards.remove(card)) {
            return false;
        }
        this.cardCount = this.tableCards.size();
        card.release();
        return true;
    }

    /**
     * Where a card that takes nothing is dropped: the table area's centre.
     */
    public Rectangle getDropArea() {
        return this.tableArea;
    }

    /**
     * Puts the table cards in a row across the table area.
     */
    public void updateLayout() {
        float step = CGDeckManager.getInstance().getCardWidth() + CGDeckManager.getInstance().getCardSpacing();
        float startX = this.tableArea.getX() - step * (this.tableCards.size() - 1) * 0.5f;
        for (int i = 0; i < this.tableCards.size(); i++) {
            this.tableCards.get(i).setPosition(startX + i * step, this.tableArea.getY());
        }
    }

    /**
     * Called after the table's cards changed at once; a subclass may react.
     */
    protected void onCardsChanged() {
    }

    /**
     * Completes the pending draws at once.
     */
    public abstract void collectPendingCards();

    /**
     * Draws one card while cardsToDraw is positive; otherwise ends the draw with finishDraw.
     */
    protected abstract void drawCard();

    protected void finishDraw() {
        this.cardCount = this.tableCards.size();
        this.updateLayout();
        this.onCardsChanged();
    }

    public CGTableSerializable toSerializable() {
        ArrayList serializable = new ArrayList();
        for (CGCard card : this.tableCards) {
            serializable.add(card.toSerializable());
        }
        return new CGTableSerializable(serializable, this.pendingCard != null ? this.pendingCard.toSerializable() : null, this.cardsToDraw);
    }

    /**
     * Empties the table for a new match; its cards go back to the deck.
     */
    public void reset() {
        this.deck.addCards(this.tableCards);
        this.tableCards.clear();
        this.cardCount = 0;
        this.placedCard = null;
    }

    public void release() {
        for (CGCard card : this.tableCards) {
            card.release();
        }
        this.tableCards.clear();
        this.listeners.clear();
        this.cardCount = 0;
    }
}
