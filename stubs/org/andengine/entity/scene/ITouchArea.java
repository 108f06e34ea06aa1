// Stand-in for AndEngine's ITouchArea: something a Scene hit-tests and hands touches to.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/** A touchable area registered on a {@link Scene}. */
public interface ITouchArea {
    boolean contains(float sceneX, float sceneY);

    boolean onAreaTouched(TouchEvent e, float localX, float localY);
}
