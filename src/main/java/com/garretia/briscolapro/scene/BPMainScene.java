package com.garretia.briscolapro.scene;

import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.cardgames.manager.GameScene;
import com.garretia.cardgames.scene.MainScene;

/**
 * The scene shown while playing: the game scene runs as its child scene.
 */
public class BPMainScene extends MainScene {

    @Override
    public void build() {
        setChildScene(GameScene.getInstance());

        BPLayerManager.getInstance().showHandLayer();
    }
}
