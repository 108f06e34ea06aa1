package com.garretia.briscolapro.layer;

import com.garretia.briscolapro.R;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.helper.ButtonClickListener;
import com.garretia.cardgames.helper.CGHelperButton;
import com.garretia.cardgames.helper.CGHelperButton.ButtonState;
import com.garretia.cardgames.helper.DialogHelper;
import com.garretia.cardgames.helper.EngineHolder;
import com.garretia.cardgames.helper.EntityFinishedCallback;
import com.garretia.cardgames.layer.Layer;
import com.garretia.cardgames.layer.hand.HandListener;
import com.garretia.cardgames.manager.CGFontManager;
import com.garretia.cardgames.manager.GameScene;

import org.andengine.entity.text.Text;

/**
 * The controls over the game: the Menu button at the top right and the "invitation waiting"
 * message at the top left, hidden until an invite arrives.
 */
public class HandLayer extends Layer {
    private static final int Z_INDEX = 50;

    private final Text message;

    /**
     * @param listener told of hand state changes; this layer has none to report
     */
    public HandLayer(EngineHolder engineHolder, HandListener listener) {
        CGMainActivity activity = CGMainActivity.getInstance();

        setZIndex(HandLayer.Z_INDEX);

        CGHelperButton menuButton = CGHelperButton.withLabel(720f, 452f, activity.getString(R.string.menu_open), GameScene.getInstance(), new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                // The menu does not open over a dialog or an overlay.
                if (DialogHelper.isShowing() || EntityFinishedCallback.isRunning()) {
                    return false;
                }

                BPLayerManager.getInstance().showMenuLayer();

                return true;
            }
        });
        menuButton.setZIndex(HandLayer.Z_INDEX);
        attachChild(menuButton);
        addTouchArea(menuButton);

        this.message = new Text(110f, 460f, CGFontManager.getInstance().getFont(CGFontManager.FontWeight.REGULAR, CGFontManager.FontSize.SIZE_11), activity.getString(R.string.table_invitewaiting), engineHolder.getVertexBufferObjectManager());
        this.message.setColor(ThemeColors.TEXT_COLOR);
        this.message.setVisible(false);
        attachChild(this.message);
    }

    @Override
    public void setMessageVisible(boolean visible) {
        this.message.setVisible(visible);
    }
}
