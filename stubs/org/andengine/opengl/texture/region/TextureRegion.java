// Stand-in for AndEngine's TextureRegion: carries the size of an image; the pixels are never loaded.
package org.andengine.opengl.texture.region;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** A texture region of a given size, made directly or from the bounds of a PNG asset. */
public class TextureRegion implements ITextureRegion {
    private final float width;
    private final float height;

    public TextureRegion(float w, float h) {
        this.width = w;
        this.height = h;
    }

    /** A region of the asset image's size (bounds only); IllegalStateException if unreadable. */
    public static TextureRegion createFromAsset(AssetManager am, String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = am.open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read texture asset " + assetPath, e);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalStateException("Texture asset has no readable size: " + assetPath);
        }
        return new TextureRegion(options.outWidth, options.outHeight);
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getHeight() {
        return this.height;
    }
}
