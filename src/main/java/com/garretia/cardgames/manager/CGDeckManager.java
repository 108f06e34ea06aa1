package com.garretia.cardgames.manager;

import com.garretia.cardgames.game.CGCard;

import org.andengine.opengl.texture.region.ITextureRegion;

import java.util.Locale;

/**
 * Card images and sizes: one front image per suit (gfx/cards/(suit).png) and one back
 * (gfx/cards/back.png), each 60x90.
 */
public class CGDeckManager {
    private static CGDeckManager instance = null;

    private CGDeckManager() {

    }

    public static CGDeckManager getInstance() {
        if (CGDeckManager.instance == null) {
            CGDeckManager.instance = new CGDeckManager();
        }

        return CGDeckManager.instance;
    }

    public float getCardWidth() {
        return 60f;
    }

    public float getCardHeight() {
        return 90f;
    }

    /**
     * The gap between cards laid side by side.
     */
    public float getCardSpacing() {
        return 10f;
    }

    public ITextureRegion getFrontTexture(CGCard.CardSuit suit) {
        return CGGraphicManager.getInstance().getTextureRegion("gfx/cards/" + suit.name().toLowerCase(Locale.ROOT) + ".png");
    }

    public ITextureRegion getBackTexture() {
        return CGGraphicManager.getInstance().getTextureRegion("gfx/cards/back.png");
    }
}
