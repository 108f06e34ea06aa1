/*
 * Runs one match between two hands and a table. The constructor registers it with both hands and
 * builds the turn indicator with its two labels. From then on the hands drive it through events: a
 * dealt hand or a finished move leads to onTurnRequested, a started move locks input, and a
 * finished or restored move unlocks input and picks the next hand. displayEndMatchView scores the
 * match once, records the player's result and shows MatchEndView. When that view is removed,
 * onOverlayRemoved tells the MatchListener, which in AbstractPlayer advances the game. dispose
 * unregisters from both hands and posts the removal of the indicator and its labels to the update
 * thread.
 */
package com.garretia.briscolapro.game;

import android.util.Log;

import com.garretia.briscolapro.R;
import com.garretia.briscolapro.view.MatchEndView;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.briscolapro.session.GameResultManager;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.game.CardEvent;
import com.garretia.cardgames.game.Deck;
import com.garretia.cardgames.helper.EntityFinishedCallback;
import com.garretia.cardgames.helper.Resettable;
import com.garretia.cardgames.manager.CGFontManager;
import com.garretia.cardgames.manager.CGGraphicManager;
import com.garretia.cardgames.manager.GameScene;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class MatchController implements PlayerEventListener, Resettable {
   /**
    * Told when the match ends. Cleared by dispose, so the notice is skipped after teardown.
    */
   protected MatchListener listener;
   /**
    * Set once by displayEndMatchView, so the end scores are not counted twice when the view is
    * shown again.
    */
   protected boolean finished;
   protected Deck deck;
   protected GameTable table;
   protected BriscolaPlayer player;
   protected BriscolaPlayer opponent;
   protected BriscolaPlayer startingHand;
   /**
    * The hand whose turn it is, set after each move.
    */
   protected BriscolaPlayer currentHand;
   protected Sprite indicatorSprite;
   protected Text yourTurnText;
   protected Text opponentTurnText;
   protected MatchEndView matchView;

   protected synchronized void notifyMatchFinished(MatchController match) {
      if(this.listener != null) {
         this.listener.onMatchFinished(match);
      }

   }

   public boolean isFinished() {
      return this.finished;
   }

   public MatchController(BriscolaPlayer player, BriscolaPlayer opponent, BriscolaPlayer startingHand, Deck deck, GameTable table, MatchListener listener) {
      this.listener = listener;
      this.finished = false;
      this.deck = deck;
      this.table = table;
      this.player = player;
      // Both hands report their events here until dispose removes this listener.
      this.player.addListener(this);
      this.opponent = opponent;
      this.opponent.addListener(this);
      this.startingHand = startingHand;
      // Starts as the hand that is not startingHand. For example, if startingHand is player,
      // currentHand is opponent.
      this.currentHand = !startingHand.equals(this.player)?this.player:this.opponent;
      this.createTurnIndicator();
   }

   public void dispose() {
      this.listener = null;
      this.deck = null;
      this.table = null;
      this.startingHand = null;
      // Unregisters from both hands so that events from released hands no longer reach this match.
      if(this.opponent != null) {
         this.opponent.removeListener(this);
         this.opponent = null;
      }

      if(this.player != null) {
         this.player.removeListener(this);
         this.player = null;
      }

      this.startingHand = null;
      this.currentHand = null;
      // Each label and sprite is detached on the update thread by its own task, which nulls the
      // field when it runs.
      if(this.indicatorSprite != null) {
         CGMainActivity.getInstance().runOnUpdateThread(new TurnIndicatorRemovalTask(this));
      }

      if(this.yourTurnText != null) {
         CGMainActivity.getInstance().runOnUpdateThread(new YourTurnTextRemovalTask(this));
      }

      if(this.opponentTurnText != null) {
         CGMainActivity.getInstance().runOnUpdateThread(new OpponentTurnTextRemovalTask(this));
      }

      if(this.matchView != null) {
         this.matchView.dismiss();
         this.matchView = null;
      }

   }

   @Override
   public void onMoveAdded(CardEvent e) {
   }

   @Override
   public void onMoveRemoved(CardEvent e) {
   }

   @Override
   public void onHandDealt(BriscolaPlayer hand) {
      // A dealt hand asks the subclass for the next turn.
      this.onTurnRequested();
   }

   @Override
   public void onMoveStarted(BriscolaPlayer hand) {
      // Input stays locked until onMoveFinished or onMoveRestored unlocks it.
      BPLayerManager.getInstance().lockInput();
   }

   public abstract void onMatchStart();

   public abstract void onTurnRequested();

   @Override
   public void onMoveFinished(BriscolaPlayer hand, boolean tookTrick) {
      BPLayerManager.getInstance().unlockInput();
      // The hand that took the trick plays next. Otherwise the turn passes: if opponent finished
      // without taking, currentHand becomes player.
      if(tookTrick) {
         this.currentHand = hand;
      } else {
         this.currentHand = !hand.equals(this.player)?this.player:this.opponent;
      }

      this.onTurnRequested();
   }

   @Override
   public void onMoveRestored(BriscolaPlayer hand, boolean tookTrick) {
      // Picks the next hand by the same rule as onMoveFinished but does not request a turn.
      BPLayerManager.getInstance().unlockInput();
      if(tookTrick) {
         this.currentHand = hand;
      } else {
         this.currentHand = !hand.equals(this.player)?this.player:this.opponent;
      }

   }

   @Override
   public void onOverlayRemoved(EntityFinishedCallback v) {
      if(v == this.matchView) {
         this.matchView = null;
      }

      // The finish notice goes out for any removed overlay. Only the end view also clears
      // matchView.
      this.notifyMatchFinished(this);
   }

   protected void displayEndMatchView() {
      // Final scores are computed and recorded only once per match.
      if(!this.finished) {
         // Each hand is scored from its own taken cards, and only the player's result is recorded.
         this.player.getMatchPoint().finishMatch(this.player.getTakenCards(), this.opponent.getTakenCards());
         this.opponent.getMatchPoint().finishMatch(this.opponent.getTakenCards(), this.player.getTakenCards());
         GameResultManager.getInstance().recordResult(this.player.getMatchPoint());
         this.finished = true;
      }

      this.player.cancelSelection();
      // Input stays locked until AbstractPlayer.onMatchFinished unlocks it after the view is
      // removed.
      BPLayerManager.getInstance().lockInput();
      Log.d("Card Games", "BPMatch:displayEndMatchView");
      Log.d("Card Games", "Player: " + this.player.getMatchPoint().describe());
      Log.d("Card Games", "Opponent: " + this.opponent.getMatchPoint().describe());
      this.matchView = new MatchEndView(GameScene.getInstance(), this);
      this.matchView.setPlayers(this.player, this.opponent);
      this.matchView.show();
   }

   private void createTurnIndicator() {
      ITextureRegion indicatorTexture = CGGraphicManager.getInstance().getTextureRegion(CGGraphicManager.TextureType.GAME, 35);
      this.indicatorSprite = new Sprite(CGMainActivity.getInstance().getLayout().getIndicatorX(), CGMainActivity.getInstance().getLayout().getIndicatorY(), indicatorTexture, CGMainActivity.getInstance().getVertexBufferObjectManager());
      this.indicatorSprite.setScale(CGMainActivity.getInstance().getLayout().getScale());
      this.indicatorSprite.setZIndex(2);
      GameScene.getInstance().attachChild(this.indicatorSprite);
      // Both labels sit at the sprite's midpoint in its local coordinates.
      this.yourTurnText = new Text(this.indicatorSprite.getWidth() * 0.5F, this.indicatorSprite.getHeight() * 0.5F, CGFontManager.getInstance().getFont(CGFontManager.FontWeight.REGULAR, CGFontManager.FontSize.SIZE_11), CGMainActivity.getInstance().getString(R.string.table_yourturn), CGMainActivity.getInstance().getVertexBufferObjectManager());
      this.yourTurnText.setColor(ThemeColors.TEXT_COLOR);
      this.indicatorSprite.attachChild(this.yourTurnText);
      this.opponentTurnText = new Text(this.indicatorSprite.getWidth() * 0.5F, this.indicatorSprite.getHeight() * 0.5F, CGFontManager.getInstance().getFont(CGFontManager.FontWeight.REGULAR, CGFontManager.FontSize.SIZE_11), CGMainActivity.getInstance().getString(R.string.table_opponentturn), CGMainActivity.getInstance().getVertexBufferObjectManager());
      this.opponentTurnText.setColor(ThemeColors.TEXT_COLOR);
      // Hidden at first, so only the player's label shows until showTurn runs.
      this.opponentTurnText.setVisible(false);
      this.indicatorSprite.attachChild(this.opponentTurnText);
   }

   protected void showTurn(boolean playerOwned) {
      if(playerOwned) {
         this.yourTurnText.setVisible(true);
         this.opponentTurnText.setVisible(false);
      } else {
         this.yourTurnText.setVisible(false);
         this.opponentTurnText.setVisible(true);
      }

      // Running moves are cleared first so that animations do not stack. The sprite then glides
      // over 0.3 seconds from where it is now.
      this.indicatorSprite.clearEntityModifiers();
      float startX = this.indicatorSprite.getX();
      float startY = this.indicatorSprite.getY();
      float endX = CGMainActivity.getInstance().getLayout().getIndicatorX();
      // The target is the layout's indicator x with the background's y, whichever label is shown.
      float endY = CGMainActivity.getInstance().getLayout().getBackgroundY();
      MoveModifier moveModifier = new MoveModifier(0.3F, startX, startY, endX, endY);
      this.indicatorSprite.registerEntityModifier(moveModifier);
   }

   protected void moveIndicatorToOpponent() {
      this.indicatorSprite.clearEntityModifiers();
      float startX = this.indicatorSprite.getX();
      float startY = this.indicatorSprite.getY();
      float endX = CGMainActivity.getInstance().getLayout().getIndicatorX();
      // Returns the sprite to the layout point where createTurnIndicator placed it.
      float endY = CGMainActivity.getInstance().getLayout().getIndicatorY();
      MoveModifier moveModifier = new MoveModifier(0.3F, startX, startY, endX, endY);
      this.indicatorSprite.registerEntityModifier(moveModifier);
   }
}
