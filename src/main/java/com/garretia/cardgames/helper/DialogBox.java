/*
 * Builds a centred panel on demand: open creates the rectangle, its text lines and one labelled
 * button per non-null label, attaches it to the parent scene and records it in DialogHelper; close
 * releases the buttons, detaches the panel and removes the record. A non-null panel field is what
 * marks the box as open. Subclasses supply onNegative and onPositive, which run only after a
 * button has already closed the box.
 */
package com.garretia.cardgames.helper;

import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.CGScreenLayout;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.helper.CGHelperButton.ButtonState;
import com.garretia.cardgames.manager.CGFontManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

import java.util.ArrayList;

/**
 * A panel in the middle of the screen with lines of text and a button for each label given
 * (negative left, positive right). A button closes the panel, then reports itself.
 */
abstract class DialogBox {
    /**
     * Above the overlays' 500, so once the parent sorts its children the box draws over them.
     */
    private static final int Z_INDEX = 1000;
    private static final float WIDTH = 440f;
    private static final float HEIGHT = 200f;

    private final Scene parent;
    private final String negativeLabel;
    private final String positiveLabel;
    private final String[] lines;
    private final ArrayList<CGHelperButton> buttons = new ArrayList<CGHelperButton>();
    private Rectangle panel;

    DialogBox(Scene parent, String negativeLabel, String positiveLabel, String... lines) {
        this.parent = parent;
        this.negativeLabel = negativeLabel;
        this.positiveLabel = positiveLabel;
        this.lines = lines;
    }

    abstract void onNegative();

    abstract void onPositive();

    /**
     * Puts the panel over everything on the parent scene.
     */
    void open() {
        // A second open while shown does nothing, so no duplicate panel or buttons appear.
        if (this.panel != null) {
            return;
        }

        CGMainActivity activity = CGMainActivity.getInstance();
        CGScreenLayout layout = activity.getLayout();

        this.panel = new Rectangle(layout.getScreenWidth() * 0.5f, layout.getScreenHeight() * 0.5f, DialogBox.WIDTH, DialogBox.HEIGHT, activity.getVertexBufferObjectManager());
        this.panel.setColor(ThemeColors.PANEL_COLOR);
        this.panel.setZIndex(DialogBox.Z_INDEX);

        // The lines are centred in the space above the buttons.
        float lineY = 135f + (this.lines.length - 1) * 15f;

        // Each line sits 30 below the one before; with three lines the first is at 165, then 135
        // and 105, so the block stays centred on 135.
        for (String line : this.lines) {
            Text text = new Text(DialogBox.WIDTH * 0.5f, lineY, CGFontManager.getInstance().getFont(CGFontManager.FontWeight.REGULAR, CGFontManager.FontSize.SIZE_11), line, activity.getVertexBufferObjectManager());
            text.setColor(ThemeColors.TEXT_COLOR);
            this.panel.attachChild(text);
            lineY -= 30f;
        }

        // With both labels the buttons sit at 110 and 330 across the 440-wide panel; a single
        // button is centred at 220.
        boolean both = this.negativeLabel != null && this.positiveLabel != null;

        if (this.negativeLabel != null) {
            addButton(both ? DialogBox.WIDTH * 0.25f : DialogBox.WIDTH * 0.5f, this.negativeLabel, false);
        }

        if (this.positiveLabel != null) {
            addButton(both ? DialogBox.WIDTH * 0.75f : DialogBox.WIDTH * 0.5f, this.positiveLabel, true);
        }

        // Sorting after attaching applies the z-index, putting the panel on top.
        this.parent.attachChild(this.panel);
        this.parent.sortChildren();
        DialogHelper.opened(this);
    }

    boolean isOpen() {
        return this.panel != null;
    }

    /**
     * Takes the panel off without telling anyone.
     */
    void close() {
        if (this.panel == null) {
            return;
        }

        // Each button unregisters its touch area here, or it would keep taking touches after the
        // panel is gone.
        for (CGHelperButton button : this.buttons) {
            button.release();
        }

        this.buttons.clear();
        this.panel.detachSelf();
        this.panel = null;
        DialogHelper.closed(this);
    }

    private void addButton(float x, String label, final boolean positive) {
        CGHelperButton button = CGHelperButton.withLabel(x, 40f, label, this.parent, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton clicked, ButtonState state) {
                // Closing before the callback means the listener sees the box already off screen
                // and out of DialogHelper, and may open another one.
                close();

                if (positive) {
                    onPositive();
                } else {
                    onNegative();
                }

                return true;
            }
        });

        button.setZIndex(DialogBox.Z_INDEX);
        this.panel.attachChild(button);
        // Touch areas are registered on the parent scene, not the panel, which is why close must
        // release them.
        this.parent.registerTouchArea(button);
        this.buttons.add(button);
    }
}
