// Stand-in for AndEngine's IEntityModifier: a change applied to an entity over engine time.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** A timed change of an entity, advanced by {@link Entity#onUpdate(float)}. */
public interface IEntityModifier {

    boolean isFinished();

    /** Advances by at most the remaining duration; returns the seconds used. */
    float onUpdate(float secondsElapsed, Entity entity);


    void addModifierListener(IEntityModifierListener l);

    /** Told when a modifier starts (its first update) and finishes (the update that completes it). */
    interface IEntityModifierListener {
        void onModifierStarted(IEntityModifier m, Entity e);

        void onModifierFinished(IEntityModifier m, Entity e);
    }
}
