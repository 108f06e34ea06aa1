package com.garretia.cardgames.manager;

import com.garretia.cardgames.helper.EngineHolder;
import com.mopub.mobileads.MoPubInterstitial;

import org.andengine.entity.scene.Scene;

import java.util.ArrayList;

/**
 * The scene the game is played on. The one instance is the last one constructed; it holds the
 * game settings and tells its GameEventListeners when the activity resumes.
 */
public class GameScene extends Scene {
    private static GameScene instance = null;

    private final ArrayList<GameEventListener> listeners = new ArrayList<GameEventListener>();

    protected int targetScore;
    protected int level;
    protected boolean hintEnabled;
    protected boolean chatEnabled;
    protected boolean humanStarts;
    protected MoPubInterstitial interstitial;

    public GameScene() {
        GameScene.instance = this;
    }

    public static GameScene getInstance() {
        return GameScene.instance;
    }

    /**
     * The scene dialogs are shown on: the game scene itself.
     */
    public static Scene getDialogParent() {
        return GameScene.instance;
    }

    /**
     * Called once the engine exists; the game sets itself up here.
     */
    public void setup(EngineHolder engineHolder) {
    }

    /**
     * Whether the human's hand starts the next match: it deals, and the other hand leads.
     */
    public boolean isPlayerFirst() {
        return this.humanStarts;
    }

    public void setPlayerFirst(boolean playerFirst) {
        this.humanStarts = playerFirst;
    }

    /**
     * What this player tells the opponent about itself: its level.
     */
    protected int getPlayerDetails() {
        return this.level;
    }

    /**
     * Scores are always shown; there is no setting to hide them.
     */
    public boolean isScoreVisible() {
        return true;
    }

    public void onGameSelected(int gamePoints) {
        this.targetScore = gamePoints;
    }

    public void addListener(GameEventListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(GameEventListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Tells every listener that the activity has resumed.
     */
    public void onResume() {
        for (GameEventListener listener : new ArrayList<GameEventListener>(this.listeners)) {
            listener.onResume();
        }
    }
}
