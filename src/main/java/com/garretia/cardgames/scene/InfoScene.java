package com.garretia.cardgames.scene;

import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.CGScreenLayout;
import com.garretia.cardgames.R;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.helper.ButtonClickListener;
import com.garretia.cardgames.helper.CGHelperButton;
import com.garretia.cardgames.helper.CGHelperButton.ButtonState;
import com.garretia.cardgames.manager.CGFontManager;
import com.garretia.cardgames.manager.MenuManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

/**
 * A panel about the game with a Back button, shown over the top of the main menu as its child
 * scene. The menu's buttons, and the menu's dialog, stay in view and working below it.
 */
public class InfoScene extends Scene {
    private final MenuManager manager;
    private final Scene menuScene;

    public InfoScene(MenuManager manager, Scene menuScene) {
        this.manager = manager;
        this.menuScene = menuScene;

        CGMainActivity activity = CGMainActivity.getInstance();
        CGScreenLayout layout = activity.getLayout();

        Rectangle panel = new Rectangle(layout.getScreenWidth() * 0.5f, 400f, 640f, 140f, activity.getVertexBufferObjectManager());
        panel.setColor(ThemeColors.PANEL_COLOR);
        attachChild(panel);

        Text info = new Text(panel.getWidth() * 0.5f, 100f, CGFontManager.getInstance().getFont(CGFontManager.FontWeight.REGULAR, CGFontManager.FontSize.SIZE_11), activity.getString(R.string.info_text), activity.getVertexBufferObjectManager());
        info.setColor(ThemeColors.TEXT_COLOR);
        panel.attachChild(info);

        CGHelperButton back = CGHelperButton.withLabel(panel.getWidth() * 0.5f, 35f, activity.getString(R.string.info_back), this, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                leave();

                return true;
            }
        });
        panel.attachChild(back);
        registerTouchArea(back);
    }

    /**
     * Takes this scene off the menu and makes the menu the current scene again.
     */
    public void leave() {
        if (this.menuScene.getChildScene() == this) {
            this.menuScene.clearChildScene();
        }

        this.manager.setCurrentScene(this.menuScene);
    }
}
