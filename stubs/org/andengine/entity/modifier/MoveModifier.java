// Stand-in for AndEngine's MoveModifier: moves an entity's position linearly over engine time.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Moves the entity from (fromX, fromY) to (toX, toY), ending exactly at (toX, toY). */
public class MoveModifier extends BaseEntityModifier {
    private final float fromX;
    private final float fromY;
    private final float toX;
    private final float toY;

    public MoveModifier(float dur, float fromX, float fromY, float toX, float toY) {
        this(dur, fromX, fromY, toX, toY, null);
    }

    public MoveModifier(float dur, float fromX, float fromY, float toX, float toY,
            IEntityModifierListener l) {
        super(dur, l);
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    void apply(Entity entity, float progress) {
        entity.setPosition(lerp(this.fromX, this.toX, progress), lerp(this.fromY, this.toY, progress));
    }
}
