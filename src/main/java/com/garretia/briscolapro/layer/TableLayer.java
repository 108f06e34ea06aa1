package com.garretia.briscolapro.layer;

import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.CGScreenLayout;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.helper.EngineHolder;
import com.garretia.cardgames.layer.Layer;
import com.garretia.cardgames.manager.GameScene;

import org.andengine.entity.primitive.Rectangle;

/**
 * The green table felt under everything on the game scene. It shows as soon as it is made.
 */
public class TableLayer extends Layer {

    public TableLayer(EngineHolder engineHolder) {
        CGScreenLayout layout = CGMainActivity.getInstance().getLayout();

        Rectangle felt = new Rectangle(layout.getScreenWidth() * 0.5f, layout.getScreenHeight() * 0.5f, layout.getScreenWidth(), layout.getScreenHeight(), engineHolder.getVertexBufferObjectManager());
        felt.setColor(ThemeColors.TABLE_COLOR);
        attachChild(felt);

        setZIndex(-100);
        show(GameScene.getInstance());
    }
}
