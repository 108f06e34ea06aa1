package com.garretia.cardgames.layer;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;

import java.util.ArrayList;

/**
 * A group of entities shown on the game scene at once, with the touch areas that work only while
 * it shows. Its children use scene coordinates.
 */
public abstract class Layer extends Entity {
    private final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
    private Scene scene;

    /**
     * Registers the area on the scene whenever this layer shows.
     */
    protected void addTouchArea(ITouchArea area) {
        this.touchAreas.add(area);

        if (this.scene != null) {
            this.scene.registerTouchArea(area);
        }
    }

    /**
     * Attaches the layer and its touch areas to the scene; nothing happens if it already shows.
     */
    public void show(Scene scene) {
        if (this.scene != null) {
            return;
        }

        this.scene = scene;
        scene.attachChild(this);
        scene.sortChildren();

        for (ITouchArea area : this.touchAreas) {
            scene.registerTouchArea(area);
        }
    }

    public void hide() {
        if (this.scene == null) {
            return;
        }

        for (ITouchArea area : this.touchAreas) {
            this.scene.unregisterTouchArea(area);
        }

        detachSelf();
        this.scene = null;
    }

    /**
     * Shows or hides the layer's message; a layer without one ignores it.
     */
    public void setMessageVisible(boolean visible) {

    }
}
