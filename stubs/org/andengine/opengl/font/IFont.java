// Stand-in for AndEngine's IFont: a font reduced to its size, used to size Text entities.
package org.andengine.opengl.font;

/** A font; only its size is kept. */
public interface IFont {
    float getSize();
}
