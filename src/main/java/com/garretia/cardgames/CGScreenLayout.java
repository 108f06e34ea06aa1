package com.garretia.cardgames;

import com.garretia.cardgames.manager.CGDeckManager;

/**
 * Where things go on the fixed 800x480 landscape camera. Positions are centres in scene
 * coordinates (origin bottom-left, y up): the human hand at the bottom, the robot hand at the top,
 * the table in the middle, the deck on the left and the turn indicator on the right.
 */
public class CGScreenLayout {

    public float getScreenWidth() {
        return 800f;
    }

    public float getScreenHeight() {
        return 480f;
    }

    public float getScale() {
        return 1f;
    }

    public float getCardWidth() {
        return CGDeckManager.getInstance().getCardWidth();
    }

    public float getCardHeight() {
        return CGDeckManager.getInstance().getCardHeight();
    }

    /**
     * The deck; the face-up card lies 66 to its right.
     */
    public float getDeckX() {
        return 80f;
    }

    public float getDeckY() {
        return 240f;
    }

    public float getTableX() {
        return 340f;
    }

    public float getTableY() {
        return 240f;
    }

    public float getTableWidth() {
        return 240f;
    }

    public float getTableHeight() {
        return 110f;
    }

    /**
     * The human hand's area, at the bottom.
     */
    public float getPlayerAreaX() {
        return 340f;
    }

    public float getPlayerAreaY() {
        return 60f;
    }

    public float getPlayerAreaWidth() {
        return 240f;
    }

    public float getPlayerAreaHeight() {
        return 100f;
    }

    /**
     * The human's origin, right of the hand: where taken cards go and the last-trick button's x.
     */
    public float getPlayerX() {
        return 540f;
    }

    public float getPlayerY() {
        return 60f;
    }

    /**
     * The robot hand's area, at the top.
     */
    public float getOpponentAreaX() {
        return 340f;
    }

    public float getOpponentAreaY() {
        return 420f;
    }

    public float getOpponentAreaWidth() {
        return 240f;
    }

    public float getOpponentAreaHeight() {
        return 100f;
    }

    public float getOpponentX() {
        return 540f;
    }

    public float getOpponentY() {
        return 420f;
    }

    /**
     * How far a played card sits from the table point, down-left for the human, up-right for the
     * robot.
     */
    public float getCardOffset() {
        return 10f;
    }

    /**
     * The last-trick button of a hand in the upper half: below that hand, above the table.
     */
    public float getBottomButtonY() {
        return 335f;
    }

    /**
     * The last-trick button of a hand in the lower half: above that hand, below the table.
     */
    public float getTopButtonY() {
        return 145f;
    }

    /**
     * The game's background badge, bottom right; the indicator stops at its height on the human's
     * turn.
     */
    public float getBackgroundX() {
        return 755f;
    }

    public float getBackgroundY() {
        return 150f;
    }

    /**
     * The turn indicator, right of the table, at the robot's height.
     */
    public float getIndicatorX() {
        return 650f;
    }

    public float getIndicatorY() {
        return 330f;
    }
}
