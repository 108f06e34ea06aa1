/*
 * Hands out fonts from a cache keyed by weight and size, creating each one on its first request.
 */
package com.garretia.cardgames.manager;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.IFont;

import java.util.HashMap;

/**
 * Makes each font once and keeps it.
 */
public class CGFontManager {
    private static CGFontManager instance = null;

    private final HashMap<String, IFont> fonts = new HashMap<String, IFont>();

    public enum FontWeight {
        REGULAR
    }

    /**
     * Each size is named after its point size.
     */
    public enum FontSize {
        SIZE_11
    }

    private CGFontManager() {

    }

    public static CGFontManager getInstance() {
        if (CGFontManager.instance == null) {
            CGFontManager.instance = new CGFontManager();
        }

        return CGFontManager.instance;
    }

    public IFont getFont(FontWeight weight, FontSize size) {
        // For REGULAR and SIZE_11 the key is REGULAR_SIZE_11.
        String key = weight.name() + "_" + size.name();
        IFont font = this.fonts.get(key);

        if (font == null) {
            // The point size is read from the constant's name: SIZE_11 gives 11, so a new size
            // constant must keep the SIZE_ plus number form or parsing throws.
            font = new Font(Float.parseFloat(size.name().substring("SIZE_".length())));
            this.fonts.put(key, font);
        }

        return font;
    }
}
