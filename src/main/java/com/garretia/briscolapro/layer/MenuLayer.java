/*
 * Builds a centred panel holding eight labelled buttons. For new game, game length and Apply, the
 * click handler reports first to the GameOptionsListener, then to the BPGameManager singleton, and
 * then asks the layer manager to close the menu. The score and hand buttons change only local
 * state and relabel themselves; their values reach the listener and the manager only when Apply is
 * pressed. Play online goes straight to the network manager and skips both.
 */
package com.garretia.briscolapro.layer;

import com.garretia.briscolapro.R;
import com.garretia.briscolapro.layer.listener.GameOptionsListener;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.CGScreenLayout;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.helper.ButtonClickListener;
import com.garretia.cardgames.helper.CGHelperButton;
import com.garretia.cardgames.helper.CGHelperButton.ButtonState;
import com.garretia.cardgames.helper.EngineHolder;
import com.garretia.cardgames.layer.Layer;
import com.garretia.cardgames.manager.GameScene;
import com.garretia.cardgames.manager.NetworkManager;

import org.andengine.entity.primitive.Rectangle;

/**
 * The in-game menu panel: new game, a short or long game, the options (matches to win 1-3 and
 * hand variant 0-1, applied together), play online and close. Each choice goes to the given
 * listener and to the game manager, then closes the menu.
 */
public class MenuLayer extends Layer {
    /**
     * 100 keeps the menu above the hand layer, which uses 50.
     */
    private static final int Z_INDEX = 100;
    private static final float WIDTH = 340f;
    private static final float HEIGHT = 280f;
    /**
     * Passed as gamePoints: 1 for a short game and 3 for a long one, the two ends of the range the
     * score option cycles through.
     */
    private static final int SHORT_GAME = 1;
    private static final int LONG_GAME = 3;

    private final GameOptionsListener listener;
    private final Rectangle panel;
    private final CGHelperButton scoreButton;
    private final CGHelperButton handButton;
    /**
     * Start at 1 and 0 for every new MenuLayer; they are not read back from any game setting.
     */
    private int score = 1;
    private int hand = 0;

    public MenuLayer(EngineHolder engineHolder, GameOptionsListener listener) {
        this.listener = listener;

        CGScreenLayout layout = CGMainActivity.getInstance().getLayout();

        setZIndex(MenuLayer.Z_INDEX);

        // The rectangle's position is its centre, so half the screen size centres the 340x280
        // panel.
        this.panel = new Rectangle(layout.getScreenWidth() * 0.5f, layout.getScreenHeight() * 0.5f, MenuLayer.WIDTH, MenuLayer.HEIGHT, engineHolder.getVertexBufferObjectManager());
        this.panel.setColor(ThemeColors.PANEL_COLOR);
        attachChild(this.panel);

        addButton(90f, 240f, R.string.menu_newgame, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                MenuLayer.this.listener.onNewGameSelected();
                BPGameManager.getInstance().onNewGameSelected();

                return close();
            }
        });
        addButton(250f, 240f, R.string.menu_online, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                // Online play skips both the listener and the game manager's option handling.
                NetworkManager.getInstance().startMultiPlayer();

                return close();
            }
        });
        addButton(90f, 190f, R.string.menu_shortgame, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                return selectGame(MenuLayer.SHORT_GAME);
            }
        });
        addButton(250f, 190f, R.string.menu_longgame, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                return selectGame(MenuLayer.LONG_GAME);
            }
        });
        this.scoreButton = addButton(90f, 140f, R.string.menu_score, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                // Cycles 1, 2, 3 and back to 1: with score 3, 3 % 3 = 0, and adding 1 gives 1.
                MenuLayer.this.score = MenuLayer.this.score % 3 + 1;

                return refreshOptions();
            }
        });
        this.handButton = addButton(250f, 140f, R.string.menu_hand, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                // Flips between 0 and 1; this works only while hand holds one of those two values.
                MenuLayer.this.hand = 1 - MenuLayer.this.hand;

                return refreshOptions();
            }
        });
        addButton(90f, 90f, R.string.menu_apply, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                // Both values are sent together here; before Apply, clicks on score and hand
                // change only this layer's labels.
                MenuLayer.this.listener.onGameOptionsSelected(MenuLayer.this.score, MenuLayer.this.hand);
                BPGameManager.getInstance().onGameOptionsSelected(MenuLayer.this.score, MenuLayer.this.hand);

                return close();
            }
        });
        addButton(170f, 40f, R.string.helper_alert_closebutton, new ButtonClickListener() {
            @Override
            public boolean onButtonClick(CGHelperButton button, ButtonState state) {
                return close();
            }
        });

        // The buttons were created with the bare format strings; this sets their labels from the
        // starting score 1 and hand 0.
        refreshOptions();
    }

    /**
     * Shared by the short and long game buttons, which differ only in gamePoints.
     */
    private boolean selectGame(int gamePoints) {
        this.listener.onGameSelected(gamePoints);
        BPGameManager.getInstance().onGameSelected(gamePoints);

        return close();
    }

    /**
     * Returns true so a click handler can return its result directly as a handled click.
     */
    private boolean refreshOptions() {
        CGMainActivity activity = CGMainActivity.getInstance();

        this.scoreButton.setLabel(activity.getString(R.string.menu_score, this.score));
        this.handButton.setLabel(activity.getString(R.string.menu_hand, this.hand));

        return true;
    }

    private boolean close() {
        BPLayerManager.getInstance().closeMenu();

        return true;
    }

    /**
     * Buttons are attached to the panel, so x and y are relative to it, while the touch area is
     * registered on this layer.
     */
    private CGHelperButton addButton(float x, float y, int labelId, ButtonClickListener clickListener) {
        CGHelperButton button = CGHelperButton.withLabel(x, y, CGMainActivity.getInstance().getString(labelId), GameScene.getInstance(), clickListener);
        button.setZIndex(MenuLayer.Z_INDEX);
        this.panel.attachChild(button);
        addTouchArea(button);

        return button;
    }
}
