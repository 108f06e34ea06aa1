/*
 * Runs the whole game lifecycle from one shared instance: it creates, restores, saves and disposes
 * the game held in the game field, and reacts to game-end, menu, network and dialog callbacks. A
 * single-player game is saved on pause, on stop and before multiplayer starts. After multiplayer
 * ends, the resume dialog calls loadOrStartGame, which reloads that save. Network trouble
 * (timeout, error, disconnect, opponent leaving) ends in an alert, and its OK or close button
 * leads to the resume dialog. Between multiplayer matches, the localContinue and remoteContinue
 * flags make both devices confirm before the host sends its player info again.
 */
package com.garretia.briscolapro.session;

import android.util.Log;

import com.garretia.advmanager.AdvManager;
import com.garretia.advmanager.model.Slot;
import com.garretia.briscolapro.R;
import com.garretia.briscolapro.game.AbstractPlayer;
import com.garretia.briscolapro.game.BPSinglePlayerGame;
import com.garretia.briscolapro.game.PlayerStateListener;
import com.garretia.briscolapro.game.online.MultiPlayerGame;
import com.garretia.briscolapro.game.serializable.BPGameSerializable;
import com.garretia.briscolapro.layer.listener.GameOptionsListener;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.game.network.CGContinueEntity;
import com.garretia.cardgames.game.network.CGNetworkMessage;
import com.garretia.cardgames.game.network.CGNetworkPlayerSerializable;
import com.garretia.cardgames.helper.AlertHelper;
import com.garretia.cardgames.helper.AlertListener;
import com.garretia.cardgames.helper.EngineHolder;
import com.garretia.cardgames.manager.ConnectionListener;
import com.garretia.cardgames.manager.GameScene;
import com.garretia.cardgames.manager.MessageListener;
import com.garretia.cardgames.manager.NetworkManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class BPGameManager extends GameScene implements GameOptionsListener, PlayerStateListener, AlertListener, ConnectionListener, MessageListener {
    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static BPGameManager instance = null;
    /**
     * The game in progress, either a BPSinglePlayerGame or a MultiPlayerGame, or null before the
     * first start; each method that replaces it disposes the old one first.
     */
    private AbstractPlayer game = null;
    /**
     * Rules option passed to new games; it is reset to 0 in setup and for multiplayer, and set
     * from the options menu or from a restored game.
     */
    private int variant;
    /**
     * Continue handshake flags: localContinue is set when this device accepts the continue dialog,
     * remoteContinue when a CONTINUE message arrives; both are cleared when the dialog opens, on
     * connect, and once both have been set.
     */
    private boolean localContinue;
    private boolean remoteContinue;

    // Dialogs
    private AlertHelper resumeDialog;
    /**
     * Each field holds the alert currently shown for that purpose, so the click callbacks can tell
     * dialogs apart by identity; the handler that answers a dialog nulls its field, and
     * onDisconnected reads timeoutDialog and errorDialog to avoid stacking a second alert.
     */
    private AlertHelper errorDialog;
    private AlertHelper leaveDialog;
    private AlertHelper timeoutDialog;
    private AlertHelper continueDialog;
    private AlertHelper inviteDialog;

    protected BPGameManager() {

    }

    /**
     * Lazily creates the instance on the first call and returns that same object afterwards.
     */
    public static BPGameManager getInstance() {
        if (BPGameManager.instance == null) {
            BPGameManager.instance = new BPGameManager();
        }

        return BPGameManager.instance;
    }

    public AbstractPlayer getGame() {
        return game;
    }

    /**
     * Sets the single-player defaults and registers this object for connection and message
     * callbacks from the NetworkManager. humanStarts begins as true, so the first fresh game (not
     * a resumed one) flips it to false.
     */
    @Override
    public void setup(EngineHolder engine) {
        super.setup(engine);

        // Set values
        targetScore = 1;
        // The level comes from the stored results. Level 4 is the one level played with hints
        // off.
        level = GameResultManager.getInstance().getLevel();
        hintEnabled = true;

        if (level == 4) {
            hintEnabled = false;
        }

        chatEnabled = true;
        variant = 0;
        humanStarts = true;

        NetworkManager.getInstance().addConnectionListener(this);
        NetworkManager.getInstance().addMessageListener(this);
    }

    /**
     * Pausing and stopping only save; nothing is written while a multiplayer game is current.
     */
    public void pauseGame() {
        saveSinglePlayerGame();
    }

    public void stopGame() {
        // Save game
        saveSinglePlayerGame();
    }

    /**
     * Restores the saved single-player game when loadGame returns one and otherwise starts a fresh
     * game, then offers any pending invite, with deny as the negative button and accept as the
     * positive one.
     */
    public void loadOrStartGame() {
        // Create or restore the game
        BPGameSerializable gameTmp = BPSaveManager.getInstance().loadGame();

        if (gameTmp != null) {
            this.resumeGame(gameTmp);
        } else {
            this.startSinglePlayerGame();
        }

        // Check if there is an invite
        if (NetworkManager.getInstance().getInviteCount() > 0) {
            inviteDialog = new AlertHelper(String.format(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerinvite), NetworkManager.getInstance().getInviterName()), CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerinvitedeny), CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerinviteaccept), GameScene.getDialogParent(), this);
            inviteDialog.show();
        }
    }

    /**
     * Writes only a BPSinglePlayerGame; with no game or a multiplayer game nothing is saved, so
     * the last single-player save survives a multiplayer session.
     */
    private void saveSinglePlayerGame() {
        if (game != null && game instanceof BPSinglePlayerGame) {
            Log.d("Card Games", "SPGameManager:saveSinglePlayerGame");

            BPSaveManager.getInstance().saveGame(((BPSinglePlayerGame) game).getSerializableGame());
        }
    }

    /**
     * Start a new game.
     */
    public void startSinglePlayerGame() {
        // Resets the menu manager's interstitial-shown flag for the new game. humanStarts is
        // flipped on every call below, so consecutive new games alternate the starting side: true,
        // then false, then true.
        BPMenuManager.getInstance().setInterstitialShown(false);

        // Promotes the level before building the game; for example, if level 2 is reported
        // completed, getNextLevel(2) becomes the level of this new game.
        if (GameResultManager.getInstance().isLevelCompleted(level)) {
            level = GameResultManager.getInstance().getNextLevel(level);
        }

        // This only switches hints off; nothing here switches it back on for a later level.
        if (level == 4) {
            hintEnabled = false;
        }

        // The old game is disposed before the new one is built, whether it was single-player or
        // multiplayer.
        if (game != null) {
            game.dispose();
            game = null;
        }

        // Alternate players
        humanStarts = !humanStarts;

        // Launch a new game
        game = new BPSinglePlayerGame(this, targetScore, level, hintEnabled, chatEnabled, variant);

        Log.d("Card Games", "BPGameManager:startSinglePlayerGame");

        game.start();
    }

    /**
     * Resume an old game.
     */
    public void resumeGame(final BPGameSerializable savedGame) {
        // Switch to the offline banner
        if (game != null && game instanceof MultiPlayerGame) {
            // When coming back from a multiplayer game, the online banner is swapped for the
            // offline one; banner changes run on the UI thread.
            CGMainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CGMainActivity.getInstance().removeBanner();
                    CGMainActivity.getInstance().showBanner(Slot.SlotType.BANNER_OFFLINE);
                }
            });
        }

        if (game != null) {
            game.dispose();
            game = null;
        }

        // Resume the game
        game = new BPSinglePlayerGame(savedGame, this);

        // Run GC
        System.gc();

        // Set values
        targetScore = game.getTargetScore();
        // Settings are copied from the restored game so later restarts from the options, the
        // new-game button or the next level keep them.
        level = game.getLevel();
        hintEnabled = game.isHintEnabled();
        chatEnabled = game.isChatEnabled();
        variant = game.getRules();

        // Get the player who will begin the first trick
        humanStarts = (game.getCurrentHand() == game.getFirstHand());

        // If the game is ended, start a new one
        if (game.isEnded()) {
            // A saved game that had already finished is not resumed. A new game starts instead,
            // and because humanStarts was just taken from the save, the flip there hands the first
            // trick to the other side: a saved game whose current hand equals its first hand gives
            // true, and the new game gets false.
            this.startSinglePlayerGame();
        } else {
            // Otherwise play continues from the saved match state.
            Log.d("Card Games", "BPGameManager:resumeSinglePlayerGame");

            ((BPSinglePlayerGame) game).resume(savedGame.getMatch());
        }
    }

    /**
     * Aborts only a single-player game; a multiplayer game keeps running here, and the
     * startSinglePlayerGame that follows in the menu callbacks disposes it.
     */
    public void suspendGame() {
        if (game != null && game instanceof BPSinglePlayerGame) {
            game.abort();
        }
    }

    /**
     * Saves the single-player game first so the resume dialog can reload it later, switches the
     * banner only when leaving single-player play, and starts a MultiPlayerGame with targetScore 2
     * and variant 0.
     */
    public void startMultiPlayerGame() {
        // Save single game
        saveSinglePlayerGame();

        // Change ads
        if (game != null && game instanceof BPSinglePlayerGame) {
            CGMainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CGMainActivity.getInstance().removeBanner();
                    CGMainActivity.getInstance().showBanner(Slot.SlotType.BANNER_ONLINE);
                }
            });
        }

        // Dispose old game
        if (game != null) {
            game.dispose();
            game = null;
        }

        // Set the best values for multiplayer
        targetScore = 2;
        // Level, hints and chat carry over from the single-player settings.
        variant = 0;

        // Start the game
        game = new MultiPlayerGame(this, targetScore, level, hintEnabled, chatEnabled, variant);

        Log.d("Card Games", "BPGameManager:startMultiPlayerGame");

        game.start();
    }

    /**
     * Acts only on an unfinished multiplayer game. The timeout dialog is stored before
     * disconnecting, so if onDisconnected runs while it is set, no resume dialog is stacked on
     * top; the timeout text gets targetScore as its format argument.
     */
    public void onMultiPlayerTimeout() {
        if (game != null && !game.isEnded() && game instanceof MultiPlayerGame) {
            // Stop game
            game.abort();

            // Show timeout
            timeoutDialog = new AlertHelper(String.format(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayertimeout), targetScore), null, CGMainActivity.getInstance().getString(R.string.helper_alert_okbutton), GameScene.getDialogParent(), this);
            timeoutDialog.show();

            NetworkManager.getInstance().disconnect();
        }
    }

    /**
     * False when there is no game.
     */
    public boolean isMultiPlayer() {
        return (game != null && game instanceof MultiPlayerGame);
    }

    /**
     * Bonus points for beating a player of the given level: ten per level.
     */
    public int getLevelBonus(int level) {
        // For example, level 3 gives 30.
        return level * 10;
    }

    public String getLevelName(int level) {
        // Levels count from 1: level 1 reads the first entry of level_names, and a level below 1
        // or past the array length throws ArrayIndexOutOfBoundsException.
        return CGMainActivity.getInstance().getResources().getStringArray(R.array.level_names)[level - 1];
    }

    public String getOwnLevelName() {
        return getLevelName(level);
    }

    /**
     * Opens the continue prompt after a multiplayer match. Both flags start false here, so only
     * CONTINUE messages received from this point on count toward the handshake.
     */
    final void showContinueDialog() {
        BPMenuManager.getInstance().setInterstitialShown(false);

        localContinue = false;
        remoteContinue = false;

        continueDialog = new AlertHelper(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayercontinue), CGMainActivity.getInstance().getString(R.string.helper_alert_cancelbutton), CGMainActivity.getInstance().getString(R.string.helper_alert_okbutton), GameScene.getDialogParent(), this);
        continueDialog.show();
    }

    /**
     * Preloads the end-of-game interstitial on the UI thread, choosing the offline or the online
     * slot by game type. Its dismiss callback destroys and nulls the ad, then does what
     * onGameEnded would otherwise do directly: restart single-player play or ask multiplayer
     * players to continue.
     */
    @Override
    public void onGameEnding(AbstractPlayer player) {
        if (game instanceof BPSinglePlayerGame) {
            CGMainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitial = AdvManager.getInstance().loadInterstitial(CGMainActivity.getInstance(), Slot.SlotType.INTERSTITIAL_OFFLINE, new MoPubInterstitial.InterstitialAdListener() {
                        @Override
                        public void onInterstitialClicked(MoPubInterstitial mopubInterstitial) {

                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial mopubInterstitial) {
                            if (interstitial != null) {
                                interstitial.destroy();
                                interstitial = null;
                            }

                            startSinglePlayerGame();
                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial mopubInterstitial, MoPubErrorCode moPubErrorCode) {

                        }

                        @Override
                        public void onInterstitialLoaded(MoPubInterstitial mopubInterstitial) {

                        }

                        @Override
                        public void onInterstitialShown(MoPubInterstitial mopubInterstitial) {

                        }
                    });
                }
            });
        } else if (game instanceof MultiPlayerGame) {
            CGMainActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitial = AdvManager.getInstance().loadInterstitial(CGMainActivity.getInstance(), Slot.SlotType.INTERSTITIAL_ONLINE, new MoPubInterstitial.InterstitialAdListener() {
                        @Override
                        public void onInterstitialClicked(MoPubInterstitial mopubInterstitial) {

                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial mopubInterstitial) {
                            if (interstitial != null) {
                                interstitial.destroy();
                                interstitial = null;
                            }

                            showContinueDialog();
                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial mopubInterstitial, MoPubErrorCode moPubErrorCode) {

                        }

                        @Override
                        public void onInterstitialLoaded(MoPubInterstitial mopubInterstitial) {

                        }

                        @Override
                        public void onInterstitialShown(MoPubInterstitial mopubInterstitial) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the preloaded interstitial only when it is ready, leaving the next step to its dismiss
     * callback. Otherwise an unready ad is destroyed and play moves on at once, so a game end
     * never waits for an ad. The ended player decides the single-player restart, and the current
     * game decides the multiplayer continue prompt.
     */
    @Override
    public void onGameEnded(AbstractPlayer player) {
        // Show the ad if it is ready, otherwise go on at once
        if (interstitial != null && interstitial.isReady()) {
            BPMenuManager.getInstance().setInterstitialShown(true);

            interstitial.show();
        } else {
            if (interstitial != null) {
                interstitial.destroy();
                interstitial = null;
            }

            // Default
            if (player instanceof BPSinglePlayerGame) {
                this.startSinglePlayerGame();
            } else if (game instanceof MultiPlayerGame) {
                showContinueDialog();
            }
        }
    }

    /**
     * Every menu choice here aborts a single-player game and starts a fresh one with the current
     * settings.
     */
    @Override
    public void onGameSelected(int game) {
        super.onGameSelected(game);

        // Suspend game
        this.suspendGame();

        // And restart
        this.startSinglePlayerGame();
    }

    @Override
    public void onGameOptionsSelected(int score, int hand) {
        // score and hand go into targetScore and variant, and the restart below uses them.
        targetScore = score;
        variant = hand;

        // Suspend game
        this.suspendGame();

        // And restart
        this.startSinglePlayerGame();
    }

    @Override
    public void onNewGameSelected() {
        // Suspend game
        this.suspendGame();

        // And restart
        this.startSinglePlayerGame();
    }

    @Override
    public void onMultiPlayerStart() {
        this.startMultiPlayerGame();
    }

    /**
     * Clears the handshake flags for the new connection. Only the host sends USER_INFO on connect,
     * the same message it sends again once both sides agree to continue.
     */
    @Override
    public void onConnected() {
        localContinue = false;
        remoteContinue = false;

        Log.d("Card Games", "Server: " + NetworkManager.getInstance().isHost());

        // On connect send the player info to remote
        if (NetworkManager.getInstance().isHost()) {
            CGNetworkMessage message = new CGNetworkMessage(CGNetworkMessage.MessageType.USER_INFO, new CGNetworkPlayerSerializable(NetworkManager.getInstance().getPlayerName(), getPlayerDetails(), false));
            NetworkManager.getInstance().sendMessage(message);
        }
    }

    /**
     * Unfinished and ended multiplayer games get the same handling: leave, show the error alert
     * with only a close button, then disconnect. errorDialog is set before the disconnect, so
     * onDisconnected adds no resume alert, and closing the error alert leads to the resume dialog.
     * With a single-player game or no game nothing happens.
     */
    @Override
    public void onConnectionError() {
        if (game != null && !game.isEnded() && game instanceof MultiPlayerGame) {
            // Leave the game
            ((MultiPlayerGame) game).leave();

            // Show error
            errorDialog = new AlertHelper(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayererror), CGMainActivity.getInstance().getString(R.string.helper_alert_closebutton), null, GameScene.getDialogParent(), this);
            errorDialog.show();

            NetworkManager.getInstance().disconnect();
        } else if (game != null && game.isEnded() && game instanceof MultiPlayerGame) {
            // Leave the game
            ((MultiPlayerGame) game).leave();

            // Show error
            errorDialog = new AlertHelper(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayererror), CGMainActivity.getInstance().getString(R.string.helper_alert_closebutton), null, GameScene.getDialogParent(), this);
            errorDialog.show();

            NetworkManager.getInstance().disconnect();
        }
    }

    /**
     * Shows the resume alert only for an unfinished multiplayer game and only while neither a
     * timeout nor an error alert is pending, so one network failure produces one alert.
     */
    @Override
    public void onDisconnected() {
        if (game != null && !game.isEnded() && game instanceof MultiPlayerGame) {
            if (timeoutDialog == null && errorDialog == null) {
                // Stop game
                game.abort();

                // Show resume
                resumeDialog = new AlertHelper(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerresume), null, CGMainActivity.getInstance().getString(R.string.helper_alert_okbutton), GameScene.getDialogParent(), this);
                resumeDialog.show();
            }
        }
    }

    /**
     * Ignored outside an unfinished multiplayer game; OK on the leave alert leads to the resume
     * dialog.
     */
    @Override
    public void onOpponentLeft() {
        if (game != null && !game.isEnded() && game instanceof MultiPlayerGame) {
            // Leave the game
            ((MultiPlayerGame) game).leave();

            // Show message
            String msg;

            // The abandon text takes targetScore as its format argument; a plain leave uses a
            // fixed text.
            if (((MultiPlayerGame) game).isMatchStarted()) {
                msg = String.format(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiopponentabandon), targetScore);
            } else {
                msg = CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiopponentleave);
            }

            leaveDialog = new AlertHelper(msg, null, CGMainActivity.getInstance().getString(R.string.helper_alert_okbutton), GameScene.getDialogParent(), this);
            leaveDialog.show();
        }
    }

    @Override
    public void onInviteReceived(String player) {
        // Receive an invite from a service
        if (game != null && !this.isMultiPlayer()) {
            // Invites are ignored during a multiplayer game; before any game, loadOrStartGame
            // offers the pending one.
            this.inviteDialog = new AlertHelper(String.format(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerinvite), player), CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerinvitedeny), CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerinviteaccept), GameScene.getDialogParent(), this);
            this.inviteDialog.show();
        }
    }

    /**
     * Only CONTINUE is handled. If the local player has already accepted, both flags reset and the
     * reply depends on role: the host sends USER_INFO and the client answers with CONTINUE. Trace
     * with the host accepting first: the host sends CONTINUE; the client receives it and sets
     * remoteContinue; the client accepts, sees remoteContinue and sends CONTINUE; the host
     * receives it with localContinue set and sends USER_INFO.
     */
    @Override
    public void onMessageReceived(CGNetworkMessage message, String player) {
        switch (message.getType()) {
            case CONTINUE:
                remoteContinue = true;

                if (localContinue) {
                    // Reset flag
                    localContinue = false;
                    remoteContinue = false;

                    CGNetworkMessage responseMessage;

                    if (NetworkManager.getInstance().isHost()) {
                        responseMessage = new CGNetworkMessage(CGNetworkMessage.MessageType.USER_INFO, new CGNetworkPlayerSerializable(NetworkManager.getInstance().getPlayerName(), getPlayerDetails(), false));
                        NetworkManager.getInstance().sendMessage(responseMessage);
                    } else {
                        responseMessage = new CGNetworkMessage(CGNetworkMessage.MessageType.CONTINUE, new CGContinueEntity(true));
                        NetworkManager.getInstance().sendMessage(responseMessage);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the continue and error dialogs are handled here, and both end in the resume dialog;
     * refusing to continue also disconnects. Denying an invite does nothing here.
     */
    @Override
    public void onNegativeClicked(AlertHelper dialog) {
        if (dialog == continueDialog) {
            // Remove
            continueDialog = null;

            NetworkManager.getInstance().disconnect();

            // Show resume
            resumeDialog = new AlertHelper(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerresume), null, CGMainActivity.getInstance().getString(R.string.helper_alert_okbutton), GameScene.getDialogParent(), this);
            resumeDialog.show();
        } else if (dialog == errorDialog) {
            // Remove
            errorDialog = null;

            // Show resume
            resumeDialog = new AlertHelper(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerresume), null, CGMainActivity.getInstance().getString(R.string.helper_alert_okbutton), GameScene.getDialogParent(), this);
            resumeDialog.show();
        }
    }

    /**
     * Dialogs are matched by identity against the stored fields, and each matched field is nulled
     * before anything else, so later checks such as those in onDisconnected see no pending alert.
     */
    @Override
    public void onPositiveClicked(AlertHelper dialog) {
        // OK on the resume alert reloads the single-player save written when multiplayer started,
        // or starts a fresh game if there is none.
        if (dialog == resumeDialog) {
            // Remove
            resumeDialog = null;

            // Load or start the game
            loadOrStartGame();
        } else if (dialog == timeoutDialog) {
            // Remove
            timeoutDialog = null;

            // Click on Ok on timeout? Show Resume dialog
            resumeDialog = new AlertHelper(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerresume), null, CGMainActivity.getInstance().getString(R.string.helper_alert_okbutton), GameScene.getDialogParent(), this);
            resumeDialog.show();
        } else if (dialog == leaveDialog) {
            // Remove
            leaveDialog = null;

            // Ok on leave? Show resume dialog
            resumeDialog = new AlertHelper(CGMainActivity.getInstance().getString(R.string.helper_alert_messagenewgamemultiplayerresume), null, CGMainActivity.getInstance().getString(R.string.helper_alert_okbutton), GameScene.getDialogParent(), this);
            resumeDialog.show();
        } else if (dialog == continueDialog) {
            // Remove
            continueDialog = null;

            // Start new game
            startMultiPlayerGame();

            // Send message
            localContinue = true;

            // Mirrors the CONTINUE branch of onMessageReceived. If the other side already agreed,
            // both flags reset and the host sends USER_INFO or the client sends CONTINUE;
            // otherwise this side announces itself with CONTINUE and waits. Trace with the client
            // accepting first: the client sends CONTINUE; the host receives it and sets
            // remoteContinue; the host accepts here and sends USER_INFO.
            if (remoteContinue) {
                // Reset flag
                localContinue = false;
                remoteContinue = false;

                CGNetworkMessage responseMessage;

                if (NetworkManager.getInstance().isHost()) {
                    responseMessage = new CGNetworkMessage(CGNetworkMessage.MessageType.USER_INFO, new CGNetworkPlayerSerializable(NetworkManager.getInstance().getPlayerName(), getPlayerDetails(), false));
                    NetworkManager.getInstance().sendMessage(responseMessage);
                } else {
                    responseMessage = new CGNetworkMessage(CGNetworkMessage.MessageType.CONTINUE, new CGContinueEntity(true));
                    NetworkManager.getInstance().sendMessage(responseMessage);
                }
            } else {
                CGNetworkMessage responseMessage = new CGNetworkMessage(CGNetworkMessage.MessageType.CONTINUE, new CGContinueEntity(true));
                NetworkManager.getInstance().sendMessage(responseMessage);
            }
        } else if (dialog == inviteDialog) {
            // Remove
            this.inviteDialog = null;

            // Accepting is handed to the NetworkManager, and no game is changed here.
            NetworkManager.getInstance().acceptInvite();
        }
    }
}
