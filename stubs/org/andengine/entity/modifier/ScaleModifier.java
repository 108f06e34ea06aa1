// Stand-in for AndEngine's ScaleModifier: changes an entity's scale linearly over engine time.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Scales the entity from one value to another, ending exactly at the end value. */
public class ScaleModifier extends BaseEntityModifier {
    private final float from;
    private final float to;

    public ScaleModifier(float dur, float from, float to) { this(dur, from, to, null); }

    public ScaleModifier(float dur, float from, float to, IEntityModifierListener l) {
        super(dur, l);
        this.from = from;
        this.to = to;
    }

    @Override
    void apply(Entity entity, float progress) {
        entity.setScale(lerp(this.from, this.to, progress));
    }
}
