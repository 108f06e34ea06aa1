// Stand-in for AndEngine's BaseGameActivity: an Activity that owns an Engine and runs it while resumed.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Creates the engine in onCreate, starts it in onResume and stops it in onPause. */
public class BaseGameActivity extends Activity {
    protected Engine mEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mEngine = new Engine();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mEngine.start();
    }

    @Override
    protected void onPause() {
        this.mEngine.stop();
        super.onPause();
    }

    public Engine getEngine() { return this.mEngine; }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mEngine.getVertexBufferObjectManager();
    }

    /** Runs the runnable at the start of the engine's next tick. */
    public void runOnUpdateThread(Runnable r) { this.mEngine.runOnUpdateThread(r); }
}
