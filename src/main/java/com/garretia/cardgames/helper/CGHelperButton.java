package com.garretia.cardgames.helper;

import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.manager.CGFontManager;
import com.garretia.cardgames.manager.CGGraphicManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * A button sprite with one image per state. A touch released on it reports a click to its
 * listener unless it is DISABLED. The caller attaches it and registers it as a touch area.
 */
public class CGHelperButton extends Sprite {
    private final ITextureRegion normalRegion;
    private final ITextureRegion selectedRegion;
    private final ITextureRegion disabledRegion;
    private final Scene parentScene;
    private final ButtonClickListener listener;
    private ButtonState state = ButtonState.NORMAL;
    private Text label;

    public enum ButtonState {
        NORMAL,
        DISABLED,
        SELECTED
    }

    public CGHelperButton(float x, float y, ITextureRegion normal, ITextureRegion selected, ITextureRegion disabled, Scene parent, ButtonClickListener listener) {
        super(x, y, normal, CGMainActivity.getInstance().getVertexBufferObjectManager());
        this.normalRegion = normal;
        this.selectedRegion = selected;
        this.disabledRegion = disabled;
        this.parentScene = parent;
        this.listener = listener;
    }

    /**
     * A button with the plain button images (GAME 40, 41, 42) and a text label.
     */
    public static CGHelperButton withLabel(float x, float y, String label, Scene parent, ButtonClickListener listener) {
        CGGraphicManager graphics = CGGraphicManager.getInstance();
        CGHelperButton button = new CGHelperButton(x, y, graphics.getTextureRegion(CGGraphicManager.TextureType.GAME, 40), graphics.getTextureRegion(CGGraphicManager.TextureType.GAME, 41), graphics.getTextureRegion(CGGraphicManager.TextureType.GAME, 42), parent, listener);

        button.label = new Text(button.getWidth() * 0.5f, button.getHeight() * 0.5f, CGFontManager.getInstance().getFont(CGFontManager.FontWeight.REGULAR, CGFontManager.FontSize.SIZE_11), label, CGMainActivity.getInstance().getVertexBufferObjectManager());
        button.label.setColor(ThemeColors.TEXT_COLOR);
        button.attachChild(button.label);

        return button;
    }

    /**
     * Changes the label of a button made by withLabel.
     */
    public void setLabel(String text) {
        if (this.label != null) {
            this.label.setText(text);
        }
    }

    public ButtonState getState() {
        return this.state;
    }

    public void setState(ButtonState state) {
        this.state = state;

        if (state == ButtonState.SELECTED) {
            setTextureRegion(this.selectedRegion);
        } else if (state == ButtonState.DISABLED) {
            setTextureRegion(this.disabledRegion);
        } else {
            setTextureRegion(this.normalRegion);
        }
    }

    /**
     * A press on an enabled button is taken; its release is the click.
     */
    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        if (this.state == ButtonState.DISABLED) {
            return false;
        }

        if (event.isActionUp()) {
            return this.listener.onButtonClick(this, this.state);
        }

        return event.isActionDown();
    }

    /**
     * Takes the button off the screen and out of the parent's touch areas.
     */
    public void release() {
        this.parentScene.unregisterTouchArea(this);
        detachSelf();
    }
}
