package com.garretia.cardgames.manager;

import android.util.Log;

import com.garretia.cardgames.helper.EngineHolder;
import com.garretia.cardgames.layer.Layer;

import java.util.ArrayList;

/**
 * Shows the table, hand and menu layers on the GameScene and keeps the input lock that the cards
 * obey. The one instance is the last one constructed.
 */
public class LayerManager {
    private static LayerManager instance = null;

    private final ArrayList<SceneTouchListener> touchListeners = new ArrayList<SceneTouchListener>();
    private EngineHolder engineHolder;
    private boolean inputLocked;

    protected Layer tableLayer;
    protected Layer handLayer;
    protected Layer menuLayer;

    public LayerManager() {
        LayerManager.instance = this;
    }

    public static LayerManager getInstance() {
        return LayerManager.instance;
    }

    public void setup(EngineHolder engineHolder) {
        this.engineHolder = engineHolder;
    }

    public EngineHolder getEngineHolder() {
        return this.engineHolder;
    }

    /**
     * Card touches are ignored until unlockInput.
     */
    public void lockInput() {
        this.inputLocked = true;
    }

    public void unlockInput() {
        this.inputLocked = false;
    }

    public boolean isInputLocked() {
        return this.inputLocked;
    }

    public void register(SceneTouchListener listener) {
        if (!this.touchListeners.contains(listener)) {
            this.touchListeners.add(listener);
        }
    }

    public void unregister(SceneTouchListener listener) {
        this.touchListeners.remove(listener);
    }

    public void showHandLayer() {
        if (this.handLayer != null) {
            this.handLayer.show(GameScene.getInstance());
        }
    }

    /**
     * Cancels the touches in progress, then shows the menu on top of the game.
     */
    public void showMenuLayer() {
        Log.d("Card Games", "LayerManager:showMenuLayer");

        for (SceneTouchListener listener : new ArrayList<SceneTouchListener>(this.touchListeners)) {
            listener.onTouchCancelled();
        }

        if (this.menuLayer != null) {
            this.menuLayer.show(GameScene.getInstance());
        }
    }

    public void closeMenu() {
        if (this.menuLayer != null) {
            this.menuLayer.hide();
        }
    }

    /**
     * Shows the hand layer's "invite waiting" message.
     */
    public void showMessage() {
        if (this.handLayer != null) {
            this.handLayer.setMessageVisible(true);
        }
    }

    public void hideMessage() {
        if (this.handLayer != null) {
            this.handLayer.setMessageVisible(false);
        }
    }

    /**
     * Closes the menu and hides the message.
     */
    public void clearLayers() {
        closeMenu();
        hideMessage();
    }
}
