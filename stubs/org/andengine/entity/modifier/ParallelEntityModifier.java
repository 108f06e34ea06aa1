// Stand-in for AndEngine's ParallelEntityModifier: runs modifiers side by side.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Runs its modifiers together; finishes when the longest one finishes. */
public class ParallelEntityModifier extends BaseEntityModifier {
    private final IEntityModifier[] modifiers;

    public ParallelEntityModifier(IEntityModifier... ms) { this(null, ms); }

    public ParallelEntityModifier(IEntityModifierListener l, IEntityModifier... ms) {
        super(0f, l);
        this.modifiers = ms;
    }


    @Override
    float step(float secondsElapsed, Entity entity) {
        float used = 0f;
        boolean allFinished = true;
        for (IEntityModifier m : this.modifiers) {
            if (!m.isFinished()) {
                used = Math.max(used, m.onUpdate(secondsElapsed, entity));
            }
            allFinished &= m.isFinished();
        }
        this.finished = allFinished;
        return used;
    }

}
