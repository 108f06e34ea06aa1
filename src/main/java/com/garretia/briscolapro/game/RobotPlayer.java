/*
 * The turn is played as soon as it starts: the chosen move goes straight to makeMove. Dealing runs
 * one card per call with input locked, and when no cards remain to draw it ends by calling
 * collectCards.
 */
package com.garretia.briscolapro.game;

import android.util.Log;

import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.briscolapro.game.serializable.BPPlayerSerializable;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.Deck;

import org.andengine.entity.primitive.Rectangle;

/**
 * Face-down hand whose moves come from chooseBestMove at the game's difficulty.
 */
public class RobotPlayer extends BriscolaPlayer {
   public RobotPlayer(Rectangle handArea, Deck deck, float originX, float originY, GameTable table, BriscolaPlayer opponent) {
      super(handArea, CGCard.CardFace.DOWN, deck, originX, originY, table, opponent);
   }

   public RobotPlayer(BPPlayerSerializable source, Rectangle handArea, Deck deck, float originX, float originY, GameTable table, BriscolaPlayer opponent) {
      super(source, handArea, CGCard.CardFace.DOWN, deck, originX, originY, table, opponent);
   }

   @Override
   public void onTurnStarted() {
      // The difficulty comes from the current game in BPGameManager, not from a field of this
      // hand.
      PlayerMove move = this.chooseBestMove(this.listPossibleMoves(), BPGameManager.getInstance().getGame().getLevel());
      this.makeMove(move);
      Log.d("Card Games", "BPRobotPlayer:makeMove");
      Log.d("Card Games", move.describeMove());
   }

   @Override
   public void release() {
      super.release();
   }

   @Override
   protected void drawCard() {
      BPLayerManager.getInstance().lockInput();
      if(this.cardsToDraw > 0) {
         this.lastDrawnCard = this.deck.drawCard();
         this.addCard(this.lastDrawnCard);
         this.setCardCount(this.getCardCount() + 1);
         --this.cardsToDraw;
      } else {
         // When dealing ends here, collectCards runs and input is not unlocked at this point.
         this.collectCards();
      }

   }

   @Override
   protected void placeCard(CGCard card, float x, float y) {
      // The layout's card offset is added to the target point, while the human hand subtracts it.
      float centerX = x + CGMainActivity.getInstance().getLayout().getCardOffset();
      float centerY = y + CGMainActivity.getInstance().getLayout().getCardOffset();
      this.prepareForPlay(card, 0.9F);
      card.flipAndMoveTo(0.5F, 0.2F, 0.0F, 0.3F, centerX, centerY, true);
   }

   @Override
   protected void initLayout() {
   }

   @Override
   protected void updateMatchValues() {
      this.getMatchPoint().countPoints(this.takenCards);
      Log.d("Card Games", "BPRobotPlayer:updateMatchValues");
      Log.d("Card Games", this.getMatchPoint().describe());
   }
}
