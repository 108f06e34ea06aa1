// Stand-in for AndEngine's RotationModifier: changes an entity's rotation linearly over engine time.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Rotates the entity from one angle to another (degrees), ending exactly at the end angle. */
public class RotationModifier extends BaseEntityModifier {
    private final float from;
    private final float to;

    public RotationModifier(float dur, float from, float to) { this(dur, from, to, null); }

    public RotationModifier(float dur, float from, float to, IEntityModifierListener l) {
        super(dur, l);
        this.from = from;
        this.to = to;
    }

    @Override
    void apply(Entity entity, float progress) {
        entity.setRotation(lerp(this.from, this.to, progress));
    }
}
