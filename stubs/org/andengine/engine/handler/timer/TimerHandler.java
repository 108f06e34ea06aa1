// Stand-in for AndEngine's TimerHandler: counts update time and calls back once when it is up.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** Calls its callback once when the given seconds of update time have passed; {@link #reset()} re-arms it. */
public class TimerHandler implements IUpdateHandler {
    private final float seconds;
    private final ITimerCallback callback;
    private float elapsed;
    private boolean fired;

    public TimerHandler(float seconds, ITimerCallback cb) {
        this.seconds = seconds;
        this.callback = cb;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (this.fired) {
            return;
        }
        this.elapsed += secondsElapsed;
        if (this.elapsed >= this.seconds) {
            this.fired = true;
            this.callback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        this.elapsed = 0f;
        this.fired = false;
    }
}
