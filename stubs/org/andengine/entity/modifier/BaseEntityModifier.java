// Not an AndEngine class of this name: package-private base shared by the stand-in modifiers here.
// It keeps the listeners, tells them start and finish, and runs a plain timed progress from 0 to 1.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

import java.util.ArrayList;

abstract class BaseEntityModifier implements IEntityModifier {
    private final ArrayList<IEntityModifierListener> listeners = new ArrayList<>();
    private final float duration;
    private float elapsed;
    private boolean started;
    boolean finished;

    BaseEntityModifier(float duration, IEntityModifierListener listener) {
        this.duration = duration;
        if (listener != null) {
            this.listeners.add(listener);
        }
    }


    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void addModifierListener(IEntityModifierListener l) {
        this.listeners.add(l);
    }

    @Override
    public float onUpdate(float secondsElapsed, Entity entity) {
        if (this.finished) {
            return 0f;
        }
        if (!this.started) {
            this.started = true;
            for (IEntityModifierListener l : new ArrayList<>(this.listeners)) {
                l.onModifierStarted(this, entity);
            }
        }
        float used = step(Math.max(secondsElapsed, 0f), entity);
        if (this.finished) {
            for (IEntityModifierListener l : new ArrayList<>(this.listeners)) {
                l.onModifierFinished(this, entity);
            }
        }
        return used;
    }


    /** Uses at most the remaining time, applies the progress and sets finished at the end. */
    float step(float secondsElapsed, Entity entity) {
        float remaining = this.duration - this.elapsed;
        if (secondsElapsed >= remaining) {
            this.elapsed = this.duration;
            this.finished = true;
            apply(entity, 1f);
            return Math.max(remaining, 0f);
        }
        this.elapsed += secondsElapsed;
        apply(entity, this.elapsed / this.duration);
        return secondsElapsed;
    }

    /** Sets the entity to the given progress (1 means exactly the end value). */
    void apply(Entity entity, float progress) {
    }

    static float lerp(float from, float to, float progress) {
        return progress >= 1f ? to : from + (to - from) * progress;
    }
}
