/*
 * An abstract overlay entity centred on the screen with a filled background panel; subclasses add
 * text lines and a close button. show attaches it to the scene and registers its buttons' touch
 * areas, dismiss reverses both, and a static set of shown overlays answers isRunning. close
 * dismisses first and then calls the owner's onOverlayRemoved.
 */
package com.garretia.cardgames.helper;

import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.helper.CGHelperButton.ButtonState;
import com.garretia.cardgames.manager.CGFontManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * An overlay panel shown over everything on a scene. Its own button closes it and then tells its
 * owner onOverlayRemoved; dismiss takes it off without telling anyone.
 */
public abstract class EntityFinishedCallback extends Entity {
    private static final int Z_INDEX = 500;
    private static final float WIDTH = 360f;
    private static final float HEIGHT = 200f;
    /**
     * Shared by every overlay, so isRunning is true while any one of them is attached.
     */
    private static final HashSet<EntityFinishedCallback> SHOWN = new HashSet<EntityFinishedCallback>();

    private final Scene parentScene;
    private final Resettable owner;
    private final ArrayList<CGHelperButton> buttons = new ArrayList<CGHelperButton>();

    protected EntityFinishedCallback(Scene parent, Resettable owner) {
        super(CGMainActivity.getInstance().getLayout().getScreenWidth() * 0.5f, CGMainActivity.getInstance().getLayout().getScreenHeight() * 0.5f, EntityFinishedCallback.WIDTH, EntityFinishedCallback.HEIGHT);
        this.parentScene = parent;
        this.owner = owner;
        setZIndex(EntityFinishedCallback.Z_INDEX);

        // The panel is a child, so its position is local: the centre of the 360x200 entity.
        Rectangle panel = new Rectangle(EntityFinishedCallback.WIDTH * 0.5f, EntityFinishedCallback.HEIGHT * 0.5f, EntityFinishedCallback.WIDTH, EntityFinishedCallback.HEIGHT, CGMainActivity.getInstance().getVertexBufferObjectManager());
        panel.setColor(ThemeColors.PANEL_COLOR);
        attachChild(panel);
    }

    /**
     * Whether any overlay is shown.
     */
    public static boolean isRunning() {
        return !EntityFinishedCallback.SHOWN.isEmpty();
    }

    public void show() {
        // Being attached is the shown flag; a repeated show does nothing.
        if (getParent() != null) {
            return;
        }

        this.parentScene.attachChild(this);
        this.parentScene.sortChildren();

        // Touch areas are registered only here, so a button added while the overlay shows takes no
        // touches until the next show.
        for (CGHelperButton button : this.buttons) {
            this.parentScene.registerTouchArea(button);
        }

        EntityFinishedCallback.SHOWN.add(this);
    }

    public void dismiss() {
        if (getParent() == null) {
            return;
        }

        for (CGHelperButton button : this.buttons) {
            this.parentScene.unregisterTouchArea(button);
        }

        // Unregistering first keeps a hidden overlay's buttons from answering touches.
        detachSelf();
        EntityFinishedCallback.SHOWN.remove(this);
    }

    /**
     * Takes the overlay off, then tells the owner.
     */
    protected void close() {
        // The owner is told after the overlay is off screen, and it must be non-null.
        dismiss();
        this.owner.onOverlayRemoved(this);
    }

    /**
     * A centred line of text at the given height in the panel (0 is its bottom, 200 its top).
     */
    protected Text addLine(float y) {
        Text text = new Text(EntityFinishedCallback.WIDTH * 0.5f, y, CGFontManager.getInstance().getFont(CGFontManager.FontWeight.REGULAR, CGFontManager.FontSize.SIZE_11), "", CGMainActivity.getInstance().getVertexBufferObjectManager());
        text.setColor(ThemeColors.TEXT_COLOR);
        attachChild(text);

        return text;
    }

    /**
     * The button at the bottom of the panel that closes the overlay.
     */
    protected void addCloseButton(String label) {
        CGHelperButton button = CGHelperButton.withLabel(EntityFinishedCallback.WIDTH * 0.5f, 40f, label, this.parentScene, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton clicked, ButtonState state) {
                close();

                return true;
            }
        });

        button.setZIndex(EntityFinishedCallback.Z_INDEX);
        // Attached to this entity at local x 180, the middle of the panel, 40 up from its bottom.
        attachChild(button);
        this.buttons.add(button);
    }
}
