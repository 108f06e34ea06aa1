package com.garretia.cardgames.helper;

import org.andengine.engine.Engine;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Gives access to the running engine; the game activity is one.
 */
public interface EngineHolder {

    Engine getEngine();

    VertexBufferObjectManager getVertexBufferObjectManager();
}
