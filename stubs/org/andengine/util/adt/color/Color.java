// Stand-in for AndEngine's Color: an immutable RGBA value kept on entities; nothing is drawn with it.
package org.andengine.util.adt.color;

/** An RGBA colour with components from 0 to 1. */
public class Color {
    public static final Color WHITE = new Color(1f, 1f, 1f);
    public static final Color BLACK = new Color(0f, 0f, 0f);

    private final float red;
    private final float green;
    private final float blue;
    private final float alpha;

    public Color(float r, float g, float b) { this(r, g, b, 1f); }

    public Color(float r, float g, float b, float a) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }
}
