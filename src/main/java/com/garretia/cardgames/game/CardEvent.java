package com.garretia.cardgames.game;

import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.game.CGCard.CardFace;
import com.garretia.cardgames.game.CGCard.CardOrientation;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.game.serializable.CGTableSerializable;
import com.garretia.cardgames.manager.CGDeckManager;
import com.garretia.cardgames.manager.LayerManager;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;

/**
 * A hand of cards. It draws from the deck one card per drawCard call, lays its cards out in its
 * area, and tells its CardListeners when a draw is done. Its cards report their animations here.
 */
public abstract class CardEvent implements CardListener {
    protected Deck deck;
    protected Rectangle handArea;
    protected CardFace cardFace;
    /**
     * The cards in hand.
     */
    protected ArrayList<CGCard> drawnCards = new ArrayList<CGCard>();
    protected int cardsToDraw;
    /**
     * A card drawn from the deck that has not reached the hand yet.
     */
    protected CGCard pendingCard;
    protected CGCard lastDrawnCard;
    private int cardCount;
    private final ArrayList<CardListener> listeners = new ArrayList<CardListener>();

    public CardEvent(Rectangle handArea, CardFace cardFace, Deck deck) {
        this.handArea = handArea;
        this.cardFace = cardFace;
        this.deck = deck;
    }

    public CardEvent(CGTableSerializable source, Rectangle handArea, CardFace cardFace, Deck deck) {
        this(handArea, cardFace, deck);
        for (CGCardSerializable card : (ArrayList<CGCardSerializable>) source.getCards()) {
            this.addCard(new CGCard(card, handArea.getX(), handArea.getY()));
        }
        this.cardsToDraw = source.getCardsToDraw();
        if (source.getCardFromDeck() != null) {
            this.pendingCard = new CGCard(source.getCardFromDeck(), deck.getPositionX(), deck.getPositionY());
        }
        this.layoutCards();
    }

    public synchronized void addListener(CardListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public synchronized void removeListener(CardListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * A copy of the listeners that are instances of the given type.
     */
    public synchronized ArrayList getListeners(Class type) {
        ArrayList matching = new ArrayList();
        for (CardListener listener : this.listeners) {
            if (type.isInstance(listener)) {
                matching.add(listener);
            }
        }
        return matching;
    }

    public ArrayList<CGCard> getCards() {
        return this.drawnCards;
    }

    public int getCardCount() {
        return this.cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    /**
     * The card on its way from the deck, if any. Draws still owed are in the deck.
     */
    public int getPendingCount() {
        return this.pendingCard != null ? 1 : 0;
    }

    public boolean isInHand(CGCard card) {
        return this.drawnCards.contains(card);
    }

    /**
     * Takes the card into the hand, shown with the hand's face. The count is the caller's to raise.
     */
    public void addCard(CGCard card) {
        card.clearEntityModifiers();
        card.setScale(1f);
        card.setFace(this.cardFace);
        card.setOrientation(CardOrientation.NORMAL);
        card.refresh();
        this.drawnCards.add(card);
    }

    /**
     * Takes the card with that suit and rank out of the hand and off the scene.
     */
    public void removeCard(CGCardSerializable serializable) {
        for (CGCard card : this.drawnCards) {
            if (card.matches(serializable)) {
                this.drawnCards.remove(card);
                this.cardCount = this.drawnCards.size();
                card.release();
                return;
            }
        }
    }

    public ArrayList getCardsSerializable() {
        ArrayList serializable = new ArrayList();
        for (CGCard card : this.drawnCards) {
            serializable.add(card.toSerializable());
        }
        return serializable;
    }

    /**
     * Draws the cards through drawCard, once per card and once more to end the draw. A hand that
     * listens to this draw draws as many after it, and owes them until then.
     */
    public void requestCards(int count) {
        for (CardEvent waiting : (ArrayList<CardEvent>) this.getListeners(CardEvent.class)) {
            waiting.cardsToDraw = count;
        }
        this.cardsToDraw = count;
        for (int i = 0; i <= count; i++) {
            this.drawCard();
        }
    }

    /**
     * Draws one card while cardsToDraw is positive; otherwise ends the draw.
     */
    protected abstract void drawCard();

    /**
     * Puts the cards in a row across the hand area and sets the count to the cards held.
     */
    public void layoutCards() {
        float step = CGDeckManager.getInstance().getCardWidth() + CGDeckManager.getInstance().getCardSpacing();
        float startX = this.handArea.getX() - step * (this.drawnCards.size() - 1) * 0.5f;
        for (int i = 0; i < this.drawnCards.size(); i++) {
            CGCard card = this.drawnCards.get(i);
            card.setPosition(startX + i * step, this.handArea.getY());
            card.setVisible(true);
        }
        this.cardCount = this.drawnCards.size();
    }

    /**
     * Tells the listeners that a restored hand has completed its draw.
     */
    public void onCardsDrawn() {
        for (CardListener listener : (ArrayList<CardListener>) this.getListeners(CardListener.class)) {
            listener.onDrawRestored(this);
        }
    }

    /**
     * Lays the drawn cards out and tells the listeners, so the deal goes on.
     */
    protected void onDealingFinished() {
        this.layoutCards();
        for (CardListener listener : (ArrayList<CardListener>) this.getListeners(CardListener.class)) {
            listener.onDrawFinished(this);
        }
    }

    /**
     * Takes a card that is being played out of the hand.
     */
    public void prepareForPlay(CGCard card) {
        this.drawnCards.remove(card);
        this.layoutCards();
    }

    /**
     * As prepareForPlay, and the card is shown at the given scale.
     */
    public void prepareForPlay(CGCard card, float scale) {
        this.prepareForPlay(card);
        card.setScale(scale);
    }

    /**
     * Puts the cards back in their places, as an interrupted animation would have left them.
     */
    public void resumeAnimations() {
        this.layoutCards();
    }

    public void onResume() {
    }

    public void onCardMoveStarted(CGCard card) {
    }

    /**
     * The end of the tracked card's move ends a draw: input is given back and the deal goes on at
     * the next update, once this card's callbacks are done.
     */
    public void onCardMoveFinished(CGCard card) {
        if (card.isTracked()) {
            card.setTracked(false);
            card.clearListener();
            LayerManager.getInstance().unlockInput();
            CGMainActivity.getInstance().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    CardEvent.this.onDealingFinished();
                }
            });
        }
    }

    public void onCardDragged(CGCard card) {
    }

    /**
     * A card dealt out of the deck is shown face up.
     */
    public void onCardTurned(CGCard card) {
        card.setFace(CardFace.UP);
        card.refresh();
        card.clearListener();
    }

    /**
     * Empties the hand for a new match; its cards go back to the deck.
     */
    public void reset() {
        if (this.pendingCard != null) {
            this.drawnCards.add(this.pendingCard);
            this.pendingCard = null;
        }
        this.deck.addCards(this.drawnCards);
        this.drawnCards.clear();
        this.cardCount = 0;
        this.cardsToDraw = 0;
    }

    public void release() {
        for (CGCard card : this.drawnCards) {
            card.release();
        }
        this.drawnCards.clear();
        if (this.pendingCard != null) {
            this.pendingCard.release();
            this.pendingCard = null;
        }
        this.listeners.clear();
        this.cardCount = 0;
    }
}
