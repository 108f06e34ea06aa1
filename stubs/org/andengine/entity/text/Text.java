// Stand-in for AndEngine's Text: an entity holding a string, sized from its length and the font size.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A line of text; its size is (length * 0.6 * font size, font size). */
public class Text extends Entity {
    private final IFont font;
    private CharSequence text;

    public Text(float x, float y, IFont font, CharSequence text, VertexBufferObjectManager vbom) {
        super(x, y);
        this.font = font;
        setText(text);
    }

    public CharSequence getText() { return this.text; }

    /** Changes the text and resizes to it. */
    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        setSize(this.text.length() * 0.6f * this.font.getSize(), this.font.getSize());
    }
}
