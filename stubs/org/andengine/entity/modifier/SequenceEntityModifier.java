// Stand-in for AndEngine's SequenceEntityModifier: runs modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Runs its modifiers in order; time left over by one goes to the next in the same update. */
public class SequenceEntityModifier extends BaseEntityModifier {
    private final IEntityModifier[] modifiers;
    private int index;

    public SequenceEntityModifier(IEntityModifier... ms) { this(null, ms); }

    public SequenceEntityModifier(IEntityModifierListener l, IEntityModifier... ms) {
        super(0f, l);
        this.modifiers = ms;
    }


    @Override
    float step(float secondsElapsed, Entity entity) {
        float left = secondsElapsed;
        while (this.index < this.modifiers.length) {
            IEntityModifier current = this.modifiers[this.index];
            left = Math.max(left - current.onUpdate(left, entity), 0f);
            if (!current.isFinished()) {
                break;
            }
            this.index++;
        }
        this.finished = this.index == this.modifiers.length;
        return secondsElapsed - left;
    }

}
