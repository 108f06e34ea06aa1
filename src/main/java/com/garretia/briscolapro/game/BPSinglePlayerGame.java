/*
 * Runs a one-player game of a human against a robot opponent. The game is either created fresh or
 * rebuilt from a BPGameSerializable snapshot. The restore constructor rebuilds the deck, table and
 * both hands in dependency order. Then start or resume creates the BPSinglePlayerMatch that drives
 * play, with this object as its listener. refreshMatch replaces the match for each new one, and
 * getSerializableGame writes back the same fields the restore constructor reads. abort and
 * displayEndGameView share the ended flag, so between them a result reaches GameResultManager at
 * most once.
 */
package com.garretia.briscolapro.game;

import android.util.Log;

import com.garretia.briscolapro.dialog.EndGameDialog;
import com.garretia.briscolapro.game.serializable.BPGameSerializable;
import com.garretia.briscolapro.game.serializable.BPMatchSerializable;
import com.garretia.briscolapro.game.serializable.BPPlayerSerializable;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.briscolapro.session.GameResultManager;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.game.Deck;
import com.garretia.cardgames.game.serializable.CGDeckSerializable;
import com.garretia.cardgames.game.serializable.CGTableSerializable;
import com.garretia.cardgames.helper.AnalyticsHelper;
import com.garretia.cardgames.manager.CGGraphicManager;
import com.garretia.cardgames.manager.GameScene;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BPSinglePlayerGame extends AbstractPlayer {


    /**
     * Passes every setting straight to the superclass and adds no setup of its own.
     */
    public BPSinglePlayerGame(PlayerStateListener stateListener, int points, int difficulty, boolean hintEnabled, boolean chatEnabled, int rules) {
        super(stateListener, points, difficulty, hintEnabled, chatEnabled, rules);

    }

    /**
     * Rebuilds a saved game without the fresh-game setup. The order matters: GameTable needs
     * this.deck, both players need this.table, and RobotPlayer needs this.firstHand.
     */
    public BPSinglePlayerGame(BPGameSerializable savedGame, PlayerStateListener stateListener) {
        this.listener = stateListener;

        // game data
        this.targetScore = savedGame.getPoints();
        this.level = savedGame.getLevel();
        this.hintEnabled = savedGame.getIsHintEnabled();
        this.chatEnabled = savedGame.getIsChatEnabled();
        this.rules = savedGame.getRules();

        // The saved finished flag keeps abort and displayEndGameView from recording a result a
        // second time.
        this.ended = savedGame.getIsFinished();
        this.matchNumber = savedGame.getMatchNumber();

        // cards
        this.initDeck(savedGame.getDeck());
        this.initTable(savedGame.getTable());
        this.initPlayers(savedGame.getPlayer(), savedGame.getOpponent());
        this.createBackgroundSprite();

        // Mirrors getSerializableGame, which saves dealer as currentHand == firstHand.
        this.currentHand = (savedGame.getIsPlayerDealer() ? this.firstHand : this.secondHand);


        // Registers this game with the BPGameManager singleton; the fresh-game constructor does
        // not do this itself.
        BPGameManager.getInstance().addListener(this);
    }


    @Override
    public void start() {
        Log.d("Card Games", "BPSinglePlayerGame:start");
        AnalyticsHelper.track("game/start");
        // Tracking starts before refreshMatch, which increments matchNumber and calls onMatchStart
        // to shuffle and hand out the first turn.
        GameResultManager.getInstance().startTracking();

        this.refreshMatch();
    }

    /**
     * Continues a saved match instead of creating one, so the deck is not reshuffled and matchNumber is
     * not incremented.
     */
    public void resume(BPMatchSerializable match) {
        Log.d("Card Games", "BPSinglePlayerGame:resume");
        AnalyticsHelper.track("game/resume");
        GameResultManager.getInstance().startTracking();

        // resumeMatch passes this.currentHand to the match, and the restore constructor sets that
        // field from the saved dealer flag, so that constructor must have run first.
        this.resumeMatch(match);
    }

    @Override
    public void abort() {
        Log.d("Card Games", "BPSinglePlayerGame:abort");
        // A game that has already ended, through an earlier abort or displayEndGameView, records
        // nothing here.
        if (!this.ended) {
            // In the final phase no loss is written, yet ended is still set below, so a later
            // displayEndGameView records no result either.
            if (!this.isInFinalPhase()) {
                // An abort outside the final phase counts as a loss with 0 points at the current
                // level.
                GameResultManager.getInstance().recordResult(false, 0, this.level);
            }
            this.ended = true;
        }
    }

    private void initDeck(CGDeckSerializable deck) {
        // The deck is rebuilt from its saved cards and placed at the layout's deck position.
        this.deck = new Deck(deck, CGMainActivity.getInstance().getLayout().getDeckX(), CGMainActivity.getInstance().getLayout().getDeckY());
    }

    private void initTable(CGTableSerializable table) {
        // The table's screen rectangle comes from layout values and goes to GameTable with the
        // shared deck, which GameTable draws cards from.
        final Rectangle tableArea = new Rectangle(CGMainActivity.getInstance().getLayout().getTableX(), CGMainActivity.getInstance().getLayout().getTableY(),
                CGMainActivity.getInstance().getLayout().getTableWidth(), CGMainActivity.getInstance().getLayout().getTableHeight(),
                CGMainActivity.getInstance().getVertexBufferObjectManager());

        this.table = new GameTable(table, tableArea, this.deck);
    }

    /**
     * The human hand is created first because RobotPlayer takes firstHand in its constructor.
     * table must already exist, since both hands receive it.
     */
    @Override
    protected void createHands() {
        this.createHumanPlayer();
        this.createOpponent();

        // Only the human hand is given its opponent through a setter; the robot gets the human
        // hand as a constructor argument.
        this.firstHand.setOpponent(this.secondHand);
    }

    /**
     * Restore counterpart of createHands: it uses the same creation order and linking, but each
     * hand is rebuilt from its saved data.
     */
    protected void initPlayers(BPPlayerSerializable firstPlayer, BPPlayerSerializable secondPlayer) {
        this.restoreHumanPlayer(firstPlayer);
        this.restoreOpponent(secondPlayer);

        this.firstHand.setOpponent(this.secondHand);
    }

    private void createHumanPlayer() {
        // The rectangle bounds the hand's area, while posX and posY are separate layout values
        // passed as the player's own position.
        final Rectangle handArea = new Rectangle(CGMainActivity.getInstance().getLayout().getPlayerAreaX(), CGMainActivity.getInstance().getLayout().getPlayerAreaY(),
                CGMainActivity.getInstance().getLayout().getPlayerAreaWidth(), CGMainActivity.getInstance().getLayout().getPlayerAreaHeight(),
                CGMainActivity.getInstance().getVertexBufferObjectManager());

        // position
        final float posX = CGMainActivity.getInstance().getLayout().getPlayerX();
        final float posY = CGMainActivity.getInstance().getLayout().getPlayerY();

        this.firstHand = new HumanPlayer(handArea, this.deck, posX, posY, this.table);
    }

    private void restoreHumanPlayer(BPPlayerSerializable playerData) {
        final Rectangle handArea = new Rectangle(CGMainActivity.getInstance().getLayout().getPlayerAreaX(), CGMainActivity.getInstance().getLayout().getPlayerAreaY(),
                CGMainActivity.getInstance().getLayout().getPlayerAreaWidth(), CGMainActivity.getInstance().getLayout().getPlayerAreaHeight(),
                CGMainActivity.getInstance().getVertexBufferObjectManager());

        // position
        final float posX = CGMainActivity.getInstance().getLayout().getPlayerX();
        final float posY = CGMainActivity.getInstance().getLayout().getPlayerY();

        // Differs from createHumanPlayer only in passing the saved playerData.
        this.firstHand = new HumanPlayer(playerData, handArea, this.deck, posX, posY, this.table);
    }

    private void createOpponent() {
        final Rectangle handArea = new Rectangle(CGMainActivity.getInstance().getLayout().getOpponentAreaX(), CGMainActivity.getInstance().getLayout().getOpponentAreaY(),
                CGMainActivity.getInstance().getLayout().getOpponentAreaWidth(), CGMainActivity.getInstance().getLayout().getOpponentAreaHeight(),
                CGMainActivity.getInstance().getVertexBufferObjectManager());

        // position
        final float posX = CGMainActivity.getInstance().getLayout().getOpponentX();
        final float posY = CGMainActivity.getInstance().getLayout().getOpponentY();

        // Besides the shared deck and table, the robot receives the human hand, so firstHand must
        // already exist.
        this.secondHand = new RobotPlayer(handArea, this.deck, posX, posY, this.table, this.firstHand);
    }

    private void restoreOpponent(BPPlayerSerializable opponentData) {
        final Rectangle handArea = new Rectangle(CGMainActivity.getInstance().getLayout().getOpponentAreaX(), CGMainActivity.getInstance().getLayout().getOpponentAreaY(),
                CGMainActivity.getInstance().getLayout().getOpponentAreaWidth(), CGMainActivity.getInstance().getLayout().getOpponentAreaHeight(),
                CGMainActivity.getInstance().getVertexBufferObjectManager());

        // position
        final float posX = CGMainActivity.getInstance().getLayout().getOpponentX();
        final float posY = CGMainActivity.getInstance().getLayout().getOpponentY();

        // Differs from createOpponent only in passing the saved opponentData.
        this.secondHand = new RobotPlayer(opponentData, handArea, this.deck, posX, posY, this.table, this.firstHand);
    }

    @Override
    protected void createBackgroundSprite() {
        super.createBackgroundSprite();

        final ITextureRegion overlayRegion = CGGraphicManager.getInstance().getTextureRegion(CGGraphicManager.TextureType.GAME, 30);
        // The overlay is placed at half the background's width and height; as a child of the
        // background it moves and draws with it.
        this.overlaySprite = new Sprite(this.backgroundSprite.getWidth() * 0.5f, this.backgroundSprite.getHeight() * 0.5f,
                overlayRegion, CGMainActivity.getInstance().getVertexBufferObjectManager());


        this.backgroundSprite.attachChild(this.overlaySprite);
    }

    @Override
    protected void displayEndGameView() {
        int points = 0;
        int bonusPoints = 0;
        boolean humanPlayerWin = false;

        // The human wins only with strictly more match points. A tie leaves humanPlayerWin false
        // and both points and bonusPoints at 0. Example: 70 to 50 is a win with points 70 plus the
        // level bonus, while 60 to 60 counts as a loss.
        if (this.firstHand.getMatchPoint().getPoints() > this.secondHand.getMatchPoint().getPoints()) {
            humanPlayerWin = true;
            points = this.firstHand.getMatchPoint().getPoints();

            bonusPoints = BPGameManager.getInstance().getLevelBonus(this.level);
        }

        // The ended guard keeps an earlier abort record or a previous displayEndGameView call from adding
        // a second result. The last recordResult flag is true only when the opponent scored
        // nothing.
        if (!this.ended) {
            // The recorded score is the human's match points plus bonusPoints, so a loss still
            // records those points. For example, a 40 to 80 loss records 40, while the dialog
            // below is given 0.
            GameResultManager.getInstance().recordResult(humanPlayerWin, this.firstHand.getMatchPoint().getPoints()
                    + bonusPoints, this.level, this.secondHand.getMatchPoint().getPoints() == 0);
            this.ended = true;
        }
        // Listeners are notified and input is locked on every call, even when no result was
        // recorded.
        this.notifyGameEnding(this);
        BPLayerManager.getInstance().lockInput();

        Log.d("Card Games", "BPSinglePlayerGame:displayEndGameView isPlayerWinner: " + humanPlayerWin);

        // A new EndGameDialog is built on each call and kept in resultView.
        this.resultView = new EndGameDialog(GameScene.getInstance(), this);
        this.resultView.setResult(humanPlayerWin, points, bonusPoints);
        this.resultView.show();
    }

    /**
     * Disposes of any previous match before replacing it. matchNumber counts the matches created this
     * way.
     */
    @Override
    protected void refreshMatch() {
        if (match != null) {
            match.dispose();
            match = null;
        }
        this.matchNumber++;
        // The hands are cast to HumanPlayer and RobotPlayer, which are the types the create and
        // restore methods build. currentHand is passed as the starting hand.
        match = new BPSinglePlayerMatch((HumanPlayer) firstHand, (RobotPlayer) secondHand, this.currentHand, deck, table, this);
        this.match.onMatchStart();
    }

    /**
     * onMatchStart is not called, so the restored deck is not shuffled and no new turn is started.
     * resume restores the turn state instead.
     */
    private void resumeMatch(BPMatchSerializable data) {
        // The saved match data gives the match its finished flag and whose move it is;
        // this.currentHand is still passed as the starting hand.
        match = new BPSinglePlayerMatch(data, (HumanPlayer) firstHand, (RobotPlayer) secondHand, this.currentHand, deck, table, this);

        boolean dealer = (this.currentHand == this.firstHand);
        Log.d("Card Games", "BPSinglePlayerGame:resumeMatch LOAD:\n" + this.ended + " " + this.targetScore + " " + this.level + " " + this.hintEnabled + " " + this.rules + " " + this.matchNumber + " "
                + this.match.isFinished() + " " + this.deck.getCards().size() + " " + this.table.getCards().size() + " " + "0" + " "
                + this.firstHand.getCards().size() + " " + this.firstHand.getTakenCards().size() + " " + "0 " + this.secondHand.getCards().size() + " " + this.secondHand.getTakenCards().size() + " " + "0" + " " + dealer);
        ((BPSinglePlayerMatch) this.match).resume();
    }


    @Override
    public void onMatchFinished(MatchController matchController) {
        // Adds nothing to the superclass handling.
        super.onMatchFinished(matchController);
    }

    /**
     * Requires a current match (after start or resume); otherwise toSerializable is called
     * on null.
     */
    public BPGameSerializable getSerializableGame() {
        // Each part serialises itself. The match saves only its finished flag and whether the
        // human holds currentHand.
        BPMatchSerializable matchData = ((BPSinglePlayerMatch) this.match).toSerializable();
        CGDeckSerializable deckData = this.deck.toSerializable();
        CGTableSerializable tableData = this.table.toSerializable();
        BPPlayerSerializable playerData = this.firstHand.toSerializable();
        BPPlayerSerializable opponentData = this.secondHand.toSerializable();
        boolean dealer = (this.currentHand == this.firstHand);

        Log.d("Card Games", "BPSinglePlayerGame:getSerializableGame SAVE:\n" + this.ended + " " + this.targetScore + " " + this.level + " " + this.hintEnabled + " " + this.chatEnabled + " " + this.rules + " " + this.matchNumber + " "
                + matchData.getIsFinished() + " " + deckData.getCards().size() + " " + tableData.getCards().size() + " " + (tableData.getCardFromDeck() == null ? 0 : 1) + " "
                + playerData.getCards().size() + " " + playerData.getTakenCards().size() + " " + (playerData.getCardFromDeck() == null ? 0 : 1) + " "
                + opponentData.getCards().size() + " " + opponentData.getTakenCards().size() + " " + (opponentData.getCardFromDeck() == null ? 0 : 1) + " " + dealer);
        // The argument order must match BPGameSerializable's constructor. The log above prints the
        // same values, using 0 or 1 for whether a cardFromDeck is present.
        return new BPGameSerializable(this.ended, this.targetScore, this.level, this.hintEnabled, this.chatEnabled, this.rules, this.matchNumber, matchData, deckData, tableData, playerData, opponentData, dealer);
    }


}
