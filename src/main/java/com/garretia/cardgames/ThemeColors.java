package com.garretia.cardgames;

import org.andengine.util.adt.color.Color;

/**
 * Colours of the table and of the texts and panels drawn over it.
 */
public final class ThemeColors {
    public static final Color TABLE_COLOR = new Color(0.08f, 0.4f, 0.2f);
    public static final Color PANEL_COLOR = new Color(0.1f, 0.1f, 0.16f, 0.95f);
    public static final Color TEXT_COLOR = new Color(1f, 1f, 1f);
    public static final Color SCORE_TEXT_COLOR = new Color(1f, 1f, 1f);
    public static final Color TIMER_COLOR = new Color(1f, 0.9f, 0.2f);

    private ThemeColors() {

    }
}
