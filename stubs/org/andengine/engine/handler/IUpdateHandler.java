// Stand-in for AndEngine's IUpdateHandler: something updated with the elapsed engine time each tick.
package org.andengine.engine.handler;

/** Receives the seconds elapsed since the previous update. */
public interface IUpdateHandler {
    void onUpdate(float secondsElapsed);

    void reset();
}
