// Stand-in for AndEngine's Sprite: an entity sized by its texture region; nothing is drawn.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** An entity showing a texture region, with the region's size. */
public class Sprite extends Entity {
    private ITextureRegion textureRegion;

    public Sprite(float x, float y, ITextureRegion region, VertexBufferObjectManager vbom) {
        super(x, y, region.getWidth(), region.getHeight());
        this.textureRegion = region;
    }

    public ITextureRegion getTextureRegion() { return this.textureRegion; }

    /** Changes the region and takes its size. */
    public void setTextureRegion(ITextureRegion region) {
        this.textureRegion = region;
        setSize(region.getWidth(), region.getHeight());
    }
}
