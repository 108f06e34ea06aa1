// Stand-in for AndEngine's Engine: a frame tick on the Android main looper that runs queued
// runnables, update handlers and the current scene's update with the elapsed time. Nothing is drawn.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

/** Drives the game: while running, ticks every 16 ms on the main looper. */
public class Engine {
    private static final long TICK_MILLIS = 16L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<>();
    private final ArrayList<Runnable> queuedRunnables = new ArrayList<>();
    private final Runnable tick = this::onTick;
    private Scene scene;
    private boolean running;
    private long lastTickMillis;

    public void setScene(Scene scene) { this.scene = scene; }
    public Scene getScene() { return this.scene; }
    public void registerUpdateHandler(IUpdateHandler h) { this.updateHandlers.add(h); }
    public boolean unregisterUpdateHandler(IUpdateHandler h) { return this.updateHandlers.remove(h); }

    /** Queues the runnable to run at the start of the next tick. */
    public void runOnUpdateThread(Runnable r) {
        synchronized (this.queuedRunnables) {
            this.queuedRunnables.add(r);
        }
    }

    public void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        this.lastTickMillis = SystemClock.uptimeMillis();
        this.handler.postDelayed(this.tick, TICK_MILLIS);
    }

    public void stop() {
        this.running = false;
        this.handler.removeCallbacks(this.tick);
    }

    public boolean isRunning() { return this.running; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return this.vertexBufferObjectManager; }

    /** Hands the touch to the current scene; false if there is none. */
    public boolean onTouchEvent(TouchEvent e) {
        return this.scene != null && this.scene.onSceneTouchEvent(e);
    }

    private void onTick() {
        if (!this.running) {
            return;
        }
        this.handler.postDelayed(this.tick, TICK_MILLIS);
        long now = SystemClock.uptimeMillis();
        float secondsElapsed = (now - this.lastTickMillis) / 1000f;
        this.lastTickMillis = now;
        ArrayList<Runnable> runnables;
        synchronized (this.queuedRunnables) {
            runnables = new ArrayList<>(this.queuedRunnables);
            this.queuedRunnables.clear();
        }
        for (Runnable r : runnables) {
            r.run();
        }
        for (IUpdateHandler h : new ArrayList<>(this.updateHandlers)) {
            if (this.updateHandlers.contains(h)) {
                h.onUpdate(secondsElapsed);
            }
        }
        if (this.scene != null) {
            this.scene.onUpdate(secondsElapsed);
        }
    }
}
