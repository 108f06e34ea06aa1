// Stand-in for AndEngine's Font: holds a size; no glyphs are loaded.
package org.andengine.opengl.font;

/** A font of a given size. */
public class Font implements IFont {
    private final float size;

    public Font(float size) {
        this.size = size;
    }

    @Override
    public float getSize() {
        return this.size;
    }
}
