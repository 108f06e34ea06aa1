/*
 * Face-up hand played by the user. When a turn starts, onTurnStarted stores the possible moves in
 * pendingMoves and enableCards makes selectable each card that begins one of them. When the user
 * plays a card, playCard takes the first pending move that contains it, clears the pending list,
 * disables every card and hands the move to makeMove. drawCard deals one card per call with input
 * locked; when no cards remain to draw, it unlocks input and calls onDealingFinished. The hand
 * owns its pending moves and releases each of them in release.
 */
package com.garretia.briscolapro.game;

import android.util.Log;

import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.briscolapro.session.GameResultManager;
import com.garretia.briscolapro.game.serializable.BPPlayerSerializable;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.CardOwner;
import com.garretia.cardgames.game.Deck;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.entity.primitive.Rectangle;

public class HumanPlayer extends BriscolaPlayer implements CardOwner {
   /**
    * Moves offered at the start of the current turn. Emptied once a card is played, and nulled by
    * release, so no turn method may run after release.
    */
   protected ArrayList pendingMoves;

   public HumanPlayer(Rectangle handArea, Deck deck, float originX, float originY, GameTable table) {
      // The shorter constructors pass a null opponent.
      this(handArea, deck, originX, originY, table, null);
   }

   public HumanPlayer(Rectangle handArea, Deck deck, float originX, float originY, GameTable table, BriscolaPlayer opponent) {
      super(handArea, CGCard.CardFace.UP, deck, originX, originY, table, opponent);
      this.pendingMoves = new ArrayList();
   }

   public HumanPlayer(BPPlayerSerializable source, Rectangle handArea, Deck deck, float originX, float originY, GameTable table) {
      this(source, handArea, deck, originX, originY, table, null);
   }

   public HumanPlayer(BPPlayerSerializable source, Rectangle handArea, Deck deck, float originX, float originY, GameTable table, BriscolaPlayer opponent) {
      super(source, handArea, CGCard.CardFace.UP, deck, originX, originY, table, opponent);
      this.pendingMoves = new ArrayList();
   }

   @Override
   public void onTurnStarted() {
      // Replaces the previous list, so only the moves of this turn can be chosen.
      this.pendingMoves = this.listPossibleMoves();
      this.enableCards(true);
   }

   @Override
   public void release() {
      // Releases the base hand first, then each pending move.
      super.release();
      Iterator e = this.pendingMoves.iterator();

      while(e.hasNext()) {
         PlayerMove m = (PlayerMove)e.next();
         m.release();
      }

      this.pendingMoves.clear();
      this.pendingMoves = null;
   }

   // Disables every card in hand, then re-enables only those that start a playable move.
   public void enableCards(boolean enable) {
      // Every card first loses both its owner and its selectability. Nothing stays selectable from
      // an earlier turn, and enable false leaves every card disabled.
      Iterator e = this.getCards().iterator();

      while(e.hasNext()) {
         CGCard c = (CGCard)e.next();
         c.setSelectable(false);
         c.setOwner(null);
      }

      if(enable) {
         // Several moves can start with the same card, so each card is collected only once before
         // it is enabled.
         ArrayList cards = new ArrayList();
         e = this.getPlayableMoves(null).iterator();

         while(e.hasNext()) {
            PlayerMove m = (PlayerMove)e.next();
            CGCard card = m.getPlayerCard();
            if(!cards.contains(card)) {
               cards.add(card);
            }
         }

         e = cards.iterator();

         while(e.hasNext()) {
            CGCard card = (CGCard)e.next();
            card.setOwner(this);
            card.setSelectable(true);
         }
      }

   }

   private ArrayList getPlayableMoves(CGCard playedCard) {
      // Works on a copy so that removing moves does not disturb the loop over pendingMoves. A null
      // card keeps every pending move.
      ArrayList playableMoves = new ArrayList(this.pendingMoves);
      if(playedCard != null) {
         Iterator m = this.pendingMoves.iterator();

         while(m.hasNext()) {
            PlayerMove move = (PlayerMove)m.next();
            // A move survives only if its cards include the played card.
            if(!move.getCards().contains(playedCard)) {
               playableMoves.remove(move);
            }
         }
      }

      return playableMoves;
   }

   @Override
   protected void drawCard() {
      // Input stays locked while cards are still being dealt.
      BPLayerManager.getInstance().lockInput();
      if(this.cardsToDraw > 0) {
         this.lastDrawnCard = this.deck.drawCard();
         this.addCard(this.lastDrawnCard);
         this.setCardCount(this.getCardCount() + 1);
         --this.cardsToDraw;
      } else {
         // Unlocked before onDealingFinished, so anything that call starts runs with input open.
         BPLayerManager.getInstance().unlockInput();
         this.onDealingFinished();
      }

   }

   @Override
   protected void placeCard(CGCard card, float x, float y) {
      // The target point is moved back by the layout's card offset.
      float centerX = x - CGMainActivity.getInstance().getLayout().getCardOffset();
      float centerY = y - CGMainActivity.getInstance().getLayout().getCardOffset();
      this.prepareForPlay(card);
      card.moveTo(0.0F, 0.3F, centerX, centerY, true);
   }

   @Override
   protected void initLayout() {
   }

   @Override
   protected void updateMatchValues() {
      // Recounts from scratch over all taken cards rather than adding to the last total.
      this.getMatchPoint().countPoints(this.takenCards);
      Log.d("Card Games", "BPHumanPlayer:updateMatchValues");
      Log.d("Card Games", this.getMatchPoint().describe());
   }

   @Override
   public void playCard(CGCard card) {
      // Registers a started game only while none is counted, the game is ranked, the hand holds
      // three cards and exactly 30 cards have been drawn.
      if(this.getCardCount() == 3 && this.deck.getDrawnCount() == 30 && BPGameManager.getInstance().getGame().isRanked() && GameResultManager.getInstance().getStartedGameCount() == 0) {
         GameResultManager.getInstance().registerStartedGame();
      }

      // The card must belong to at least one pending move, because the first matching move is used
      // below.
      ArrayList playableMoves = this.getPlayableMoves(card);
      this.pendingMoves.clear();
      this.enableCards(false);
      this.makeMove((PlayerMove)playableMoves.get(0));
      Log.d("Card Games", "BPHumanPlayer:makeMove");
      Log.d("Card Games", ((PlayerMove)playableMoves.get(0)).describeMove());
   }
}
