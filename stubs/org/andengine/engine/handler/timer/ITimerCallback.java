// Stand-in for AndEngine's ITimerCallback: told when a TimerHandler's time has passed.
package org.andengine.engine.handler.timer;

/** Callback of a {@link TimerHandler}. */
public interface ITimerCallback {
    void onTimePassed(TimerHandler h);
}
