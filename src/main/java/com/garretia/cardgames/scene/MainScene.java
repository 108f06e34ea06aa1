package com.garretia.cardgames.scene;

import org.andengine.entity.scene.Scene;

/**
 * The scene the game runs in once play starts; the game builds it.
 */
public abstract class MainScene extends Scene {

    /**
     * Puts the game's content in the scene; called once, before the scene first shows.
     */
    public abstract void build();
}
