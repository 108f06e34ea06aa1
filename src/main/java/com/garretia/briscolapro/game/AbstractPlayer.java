/*
 * Keeps the state of one game across its matches: the settings, the deck, the table, both hands,
 * the hand that leads and the background sprite. The constructor builds these in a fixed order,
 * picks the leading hand from BPGameManager and registers with it. When a match reports its end
 * through onMatchFinished, advanceTurn either shows the end view through the subclass or resets
 * the table and both hands and passes the lead to the other hand. Closing an overlay reports the
 * game's end to the listener. dispose unregisters, releases every part and posts the sprite
 * removals to the engine's update thread.
 */
package com.garretia.briscolapro.game;

import com.garretia.briscolapro.dialog.EndGameDialog;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.game.Deck;
import com.garretia.cardgames.helper.EntityFinishedCallback;
import com.garretia.cardgames.helper.Resettable;
import com.garretia.cardgames.manager.CGGraphicManager;
import com.garretia.cardgames.manager.GameEventListener;
import com.garretia.cardgames.manager.GameScene;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Base for one game session. It owns the deck, the table, both hands and the background sprite,
 * and reports its own end to a PlayerStateListener.
 */
public abstract class AbstractPlayer implements MatchListener, Resettable, GameEventListener {
   /**
    * Gets the game end notices. dispose clears it before anything else, so teardown sends none.
    */
   protected PlayerStateListener listener;
   protected int targetScore;
   protected int level;
   protected boolean hintEnabled;
   protected boolean chatEnabled;
   protected int rules;
   /**
    * Set false by the constructor. isEnded and isRanked both read it.
    */
   protected boolean ended;
   /**
    * Starts at 0. isInFinalPhase can hold only when it equals 1.
    */
   protected int matchNumber;
   protected MatchController match;
   protected Deck deck;
   protected GameTable table;
   protected BriscolaPlayer firstHand;
   protected BriscolaPlayer secondHand;
   /**
    * The hand that leads the current round. The constructor sets it to firstHand or secondHand,
    * advanceTurn swaps it between them, and dispose clears it.
    */
   protected BriscolaPlayer currentHand;
   protected Sprite backgroundSprite;
   protected Sprite overlaySprite;
   protected EndGameDialog resultView;

   /**
    * Synchronized on this, as notifyGameEnded is. Once dispose has cleared the listener, it does
    * nothing.
    */
   protected synchronized void notifyGameEnding(AbstractPlayer p) {
      if(this.listener != null) {
         this.listener.onGameEnding(p);
      }

   }

   protected synchronized void notifyGameEnded(AbstractPlayer p) {
      if(this.listener != null) {
         this.listener.onGameEnded(p);
      }

   }

   public boolean isEnded() {
      return this.ended;
   }

   public int getTargetScore() {
      return this.targetScore;
   }

   public int getLevel() {
      return this.level;
   }

   public boolean isHintEnabled() {
      return this.hintEnabled;
   }

   public boolean isChatEnabled() {
      return this.chatEnabled;
   }

   public int getRules() {
      return this.rules;
   }

   public BriscolaPlayer getFirstHand() {
      return this.firstHand;
   }

   public BriscolaPlayer getCurrentHand() {
      return this.currentHand;
   }

   public MatchController getController() {
      return this.match;
   }

   /**
    * A game counts toward the stats until its result is recorded.
    */
   public boolean isRanked() {
      return !this.ended;
   }

   public AbstractPlayer() {
   }

   public AbstractPlayer(PlayerStateListener listener, int targetScore, int level, boolean hintEnabled, boolean chatEnabled, int rules) {
      this.listener = listener;
      this.targetScore = targetScore;
      this.level = level;
      this.hintEnabled = hintEnabled;
      this.chatEnabled = chatEnabled;
      this.rules = rules;
      this.ended = false;
      this.matchNumber = 0;
      this.match = null;
      // The order matters: the table is built with the deck, and createHands runs after both exist
      // so a subclass can hand them on. Because createHands runs inside this constructor, it runs
      // before the subclass's own field initializers.
      this.createDeck();
      this.createTable();
      this.createHands();
      this.createBackgroundSprite();
      // This must follow createHands, or both hands would still be null here.
      this.currentHand = BPGameManager.getInstance().isPlayerFirst()?this.firstHand:this.secondHand;
      // dispose removes this registration again.
      BPGameManager.getInstance().addListener(this);
   }

   /**
    * Needs matchNumber 1 and a drawn count of at least 30. Either condition alone is not enough.
    */
   public boolean isInFinalPhase() {
      // For example, with matchNumber 1 it is true with 30 cards drawn and false with 29. With
      // matchNumber 0 it is false at any count.
      return this.matchNumber == 1 && this.deck.getDrawnCount() >= 30;
   }

   public void dispose() {
      // The listener is cleared first so that no end notice goes out while the parts below are
      // released.
      this.listener = null;
      BPGameManager.getInstance().removeListener(this);
      if(this.match != null) {
         this.match.dispose();
         this.match = null;
      }

      if(this.deck != null) {
         this.deck.release();
         this.deck = null;
      }

      if(this.secondHand != null) {
         this.secondHand.release();
         this.secondHand = null;
      }

      if(this.firstHand != null) {
         this.firstHand.release();
         this.firstHand = null;
      }

      if(this.table != null) {
         this.table.release();
         this.table = null;
      }

      this.currentHand = null;
      // Sprites are detached on the update thread. Each task reads the field when it runs, then
      // disposes the sprite and nulls the field, so the field stays set until then.
      if(this.backgroundSprite != null) {
         CGMainActivity.getInstance().runOnUpdateThread(new BackgroundSpriteRemovalTask(this));
      }

      if(this.overlaySprite != null) {
         CGMainActivity.getInstance().runOnUpdateThread(new OverlaySpriteRemovalTask(this));
      }

      if(this.resultView != null) {
         this.resultView.dismiss();
         this.resultView = null;
      }

   }

   // The round ends once a hand reaches the target score without a tie.
   protected boolean isRoundDecided() {
      // Uses the total match counts. With targetScore 3, totals 3 and 2 decide the round, while 3
      // and 3 do not.
      int playerMatches = this.firstHand.getMatchPoint().getTotalMatches();
      int opponentMatches = this.secondHand.getMatchPoint().getTotalMatches();
      return (playerMatches >= this.targetScore || opponentMatches >= this.targetScore) && playerMatches != opponentMatches;
   }

   private void createDeck() {
      this.deck = new Deck(CGMainActivity.getInstance().getLayout().getDeckX(), CGMainActivity.getInstance().getLayout().getDeckY());
   }

   private void createTable() {
      Rectangle tableRectangle = new Rectangle(CGMainActivity.getInstance().getLayout().getTableX(), CGMainActivity.getInstance().getLayout().getTableY(), CGMainActivity.getInstance().getLayout().getTableWidth(), CGMainActivity.getInstance().getLayout().getTableHeight(), CGMainActivity.getInstance().getVertexBufferObjectManager());
      // The table takes the deck built just before, so createDeck must run first.
      this.table = new GameTable(tableRectangle, this.deck);
   }

   protected void createBackgroundSprite() {
      ITextureRegion backgroundTexture = CGGraphicManager.getInstance().getTextureRegion(CGGraphicManager.TextureType.GAME, 34);
      this.backgroundSprite = new Sprite(CGMainActivity.getInstance().getLayout().getBackgroundX(), CGMainActivity.getInstance().getLayout().getBackgroundY(), backgroundTexture, CGMainActivity.getInstance().getVertexBufferObjectManager());
      // Scaled by the layout's factor, put at z index 2 and attached to the scene at once.
      this.backgroundSprite.setScale(CGMainActivity.getInstance().getLayout().getScale());
      this.backgroundSprite.setZIndex(2);
      GameScene.getInstance().attachChild(this.backgroundSprite);
   }

   public abstract void start();

   public abstract void abort();

   protected abstract void createHands();

   protected abstract void displayEndGameView();

   @Override
   public void onOverlayRemoved(EntityFinishedCallback callback) {
      // Only our own result view clears resultView. Input is unlocked and the end is reported
      // for any overlay.
      if(callback == this.resultView) {
         this.resultView = null;
      }

      BPLayerManager.getInstance().unlockInput();
      this.notifyGameEnded(this);
   }

   protected void advanceTurn() {
      // Once the round is decided, only the end view is shown. The table and the hands keep their
      // state and the lead is not swapped.
      if(this.isRoundDecided()) {
         this.displayEndGameView();
      } else {
         this.table.reset();
         this.firstHand.reset();
         this.secondHand.reset();
         // The lead alternates. If firstHand led this round, secondHand leads the next one, and
         // the other way round.
         this.currentHand = this.currentHand == this.firstHand?this.secondHand:this.firstHand;
         // Stored in BPGameManager so that its isPlayerFirst matches the new leading hand.
         BPGameManager.getInstance().setPlayerFirst(this.currentHand == this.firstHand);
         // Only a single-player match is rebuilt through refreshMatch. Other match kinds are left
         // as they are.
         if(this.match instanceof BPSinglePlayerMatch) {
            this.refreshMatch();
         }

      }
   }

   protected abstract void refreshMatch();

   @Override
   public void setHintEnabled(boolean v) {
      this.hintEnabled = v;
   }

   @Override
   public void onMatchFinished(MatchController match) {
      // Input was locked when the match's end view was shown, so it is unlocked before the turn
      // advances.
      BPLayerManager.getInstance().unlockInput();
      this.advanceTurn();
   }
}
