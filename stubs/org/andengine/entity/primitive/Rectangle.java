// Stand-in for AndEngine's Rectangle: a sized entity (its colour is kept, nothing is drawn).
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A rectangle centred at (x, y). */
public class Rectangle extends Entity {
    public Rectangle(float x, float y, float w, float h, VertexBufferObjectManager vbom) {
        super(x, y, w, h);
    }
}
