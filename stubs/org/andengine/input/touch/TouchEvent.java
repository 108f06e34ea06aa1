// Stand-in for AndEngine's TouchEvent: a touch in scene coordinates with its action.
package org.andengine.input.touch;

/** A touch at a scene position: down or up. */
public class TouchEvent {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;

    private final float x;
    private final float y;
    private final int action;

    private TouchEvent(float x, float y, int action) {
        this.x = x;
        this.y = y;
        this.action = action;
    }

    public static TouchEvent obtain(float x, float y, int action) { return new TouchEvent(x, y, action); }
    public float getX() { return this.x; }
    public float getY() { return this.y; }
    public boolean isActionDown() { return this.action == ACTION_DOWN; }
    public boolean isActionUp() { return this.action == ACTION_UP; }
}
