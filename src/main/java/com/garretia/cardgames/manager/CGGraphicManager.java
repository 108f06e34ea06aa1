package com.garretia.cardgames.manager;

import com.garretia.cardgames.CGMainActivity;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

import java.util.HashMap;
import java.util.Locale;

/**
 * Loads texture regions from the assets once and keeps them.
 */
public class CGGraphicManager {
    private static CGGraphicManager instance = null;

    private final HashMap<String, ITextureRegion> regions = new HashMap<String, ITextureRegion>();

    /**
     * Each type is a folder under gfx/ in the assets.
     */
    public enum TextureType {
        GAME
    }

    private CGGraphicManager() {

    }

    public static CGGraphicManager getInstance() {
        if (CGGraphicManager.instance == null) {
            CGGraphicManager.instance = new CGGraphicManager();
        }

        return CGGraphicManager.instance;
    }

    /**
     * The image gfx/(type)/(index).png.
     */
    public ITextureRegion getTextureRegion(TextureType type, int index) {
        return getTextureRegion("gfx/" + type.name().toLowerCase(Locale.ROOT) + "/" + index + ".png");
    }

    /**
     * The image at the asset path, loaded on first use.
     */
    public ITextureRegion getTextureRegion(String assetPath) {
        ITextureRegion region = this.regions.get(assetPath);

        if (region == null) {
            region = TextureRegion.createFromAsset(CGMainActivity.getInstance().getAssets(), assetPath);
            this.regions.put(assetPath, region);
        }

        return region;
    }
}
