/*
 * A face-up table area that lays out played cards and takes cards from the shared deck. placeCard
 * counts the new card and lets the player prepare it, at once for the human and with a 0.9 delay
 * for the robot, and then moves it into place. drawCard draws one card per call while cardsToDraw
 * is positive and keeps input locked until finishDraw. collectPendingCards completes an
 * interrupted draw immediately.
 */
package com.garretia.briscolapro.game;

import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.CardTable;
import com.garretia.cardgames.game.Deck;
import com.garretia.cardgames.game.serializable.CGTableSerializable;
import com.garretia.cardgames.manager.CGDeckManager;

import org.andengine.entity.primitive.Rectangle;

public class GameTable extends CardTable {


    public GameTable(Rectangle rectangle, Deck deck) {
        super(rectangle, CGCard.CardFace.UP, deck);
    }

    public GameTable(CGTableSerializable table, Rectangle rectangle, Deck deck) {
        super(table, rectangle, CGCard.CardFace.UP, deck);
    }

    public void placeCard(final CGCard card, final BriscolaPlayer toOrder) {
        this.placedCard = card;
        if (HumanPlayer.class.isAssignableFrom(toOrder.getClass())) {
            this.setCardCount(this.getCardCount() + 1);
            toOrder.prepareForPlay(this.placedCard);
        } else {
            this.animateCardCount(this.getCardCount() + 1, 0.9f);
            toOrder.prepareForPlay(this.placedCard, 0.9f);
        }

        this.layoutCard(this.placedCard, toOrder);
    }

    @Override
    public void collectPendingCards() {
        // Does nothing when no card is pending and no draws remain. Otherwise pendingCard, which
        // was drawn but is not yet in tableCards, and all remaining draws are added directly,
        // without animation.
        if (this.pendingCard != null || this.cardsToDraw > 0) {

            BPLayerManager.getInstance().lockInput();

            if (this.pendingCard != null) {
                this.tableCards.add(this.pendingCard);
                this.pendingCard = null;
            }
            // collect the pending opponent cards
            while (this.cardsToDraw > 0) {
                this.tableCards.add(this.deck.drawCard());
                this.cardsToDraw--;
            }

            this.updateLayout();
            BPLayerManager.getInstance().unlockInput();
            this.onCardsChanged();
        }
    }

    @Override
    protected void drawCard() {
        BPLayerManager.getInstance().lockInput();
        if (this.cardsToDraw > 0) {


            // another card is to be drawn from deck
            this.pendingCard = this.deck.drawCard();
            this.addDrawnCard(this.pendingCard);
            this.setCardCount(this.getCardCount() + 1);
            this.cardsToDraw--;
        } else {
            BPLayerManager.getInstance().unlockInput();
            this.finishDraw();
        }
    }

    private void layoutCard(final CGCard card, final BriscolaPlayer player) {
        float posX = this.tableArea.getX();
        float posY = this.tableArea.getY();

        if (this.getCardCount() > 0) {
            // The step starts at one card width (inc plus spacing) and shrinks by 1 until count+1
            // cards fit the width; the card is then offset by half of count steps. Example: with
            // width 300, card 100, spacing 10 and count 3, the step shrinks to 75, so posX moves
            // by 112.5.
            float inc = CGDeckManager.getInstance().getCardWidth() - CGDeckManager.getInstance().getCardSpacing();
            while (this.tableArea.getWidth() < ((this.getCardCount() + 1)
                    * (inc + CGDeckManager.getInstance().getCardSpacing()))) {
                inc -= 1.0f;
            }
            posX += this.getCardCount()
                    * (inc + CGDeckManager.getInstance().getCardSpacing()) * 0.5f;
        }

        card.setOwner(this);
        card.prepare();

        if (HumanPlayer.class.isAssignableFrom(player.getClass())) {
            // card was placed by human player
            card.moveTo(0f, 0.3f, posX, posY, true);
        } else {
            // card was placed by robot, so card should be flipped when place to center of the table
            card.flipAndMoveTo(0.5f, 0.2f, 0f, 0.3f, posX, posY, true);
        }
    }
}
