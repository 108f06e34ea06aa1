// Stand-in for AndEngine's DelayModifier: lets engine time pass without changing the entity.
package org.andengine.entity.modifier;

/** Waits for its duration, then finishes. */
public class DelayModifier extends BaseEntityModifier {
    public DelayModifier(float dur) { this(dur, null); }
    public DelayModifier(float dur, IEntityModifierListener l) { super(dur, l); }
}
