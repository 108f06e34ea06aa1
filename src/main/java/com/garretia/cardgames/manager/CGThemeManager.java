package com.garretia.cardgames.manager;

import com.garretia.cardgames.game.CGCard;

/**
 * Loads the game's images before the game scene first shows.
 */
public class CGThemeManager {
    private static final int[] GAME_TEXTURES = {14, 22, 23, 30, 33, 34, 35, 40, 41, 42};

    private static CGThemeManager instance = null;

    private CGThemeManager() {

    }

    public static CGThemeManager getInstance() {
        if (CGThemeManager.instance == null) {
            CGThemeManager.instance = new CGThemeManager();
        }

        return CGThemeManager.instance;
    }

    /**
     * Loads the game images and every card image; later loads come from the cache.
     */
    public void loadTheme() {
        for (int index : CGThemeManager.GAME_TEXTURES) {
            CGGraphicManager.getInstance().getTextureRegion(CGGraphicManager.TextureType.GAME, index);
        }

        for (CGCard.CardSuit suit : CGCard.CardSuit.values()) {
            CGDeckManager.getInstance().getFrontTexture(suit);
        }

        CGDeckManager.getInstance().getBackTexture();
    }
}
