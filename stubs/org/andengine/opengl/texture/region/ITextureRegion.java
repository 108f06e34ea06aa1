// Stand-in for AndEngine's ITextureRegion: a texture region reduced to its size.
package org.andengine.opengl.texture.region;

/** A region of a texture; only its size is kept. */
public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
