package com.garretia.cardgames.manager;

/**
 * Told by the LayerManager when something covers the scene and a touch in progress must be
 * dropped.
 */
public interface SceneTouchListener {

    void onTouchCancelled();
}
