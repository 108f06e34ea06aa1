/*
 * Builds the main menu scene on its first show and routes its button presses. Play hands over to
 * the subclass through onStartRequested and startGame, Info puts an InfoScene over the menu as its
 * child scene, and Rate opens a dialog whose negative answer only logs. currentScene follows which
 * of the menu and the info panel is in front; InfoScene.leave puts it back to the menu. While the
 * rate dialog is open every press is refused, and while an interstitial is flagged only Play is
 * ignored.
 */
package com.garretia.cardgames.manager;

import android.util.Log;

import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.CGScreenLayout;
import com.garretia.cardgames.R;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.helper.AlertHelper;
import com.garretia.cardgames.helper.AlertListener;
import com.garretia.cardgames.helper.ButtonClickListener;
import com.garretia.cardgames.helper.CGHelperButton;
import com.garretia.cardgames.helper.CGHelperButton.ButtonState;
import com.garretia.cardgames.manager.CGFontManager.FontSize;
import com.garretia.cardgames.manager.CGFontManager.FontWeight;
import com.garretia.cardgames.scene.InfoScene;
import com.garretia.cardgames.scene.MainScene;
import com.mopub.mobileads.MoPubInterstitial;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

/**
 * The main menu scene with its Play, Info and Rate buttons. Play goes through onStartRequested;
 * what starting means, and what rating opens, is up to the game.
 */
public abstract class MenuManager implements AlertListener, ButtonClickListener {
    private Scene menuScene;
    /**
     * Either menuScene or the info scene, as set by show, the Info button and InfoScene.leave; it
     * is only stored here and read back through getCurrentScene.
     */
    private Scene currentScene;
    private boolean interstitialShown;
    private CGHelperButton playButton;
    private CGHelperButton infoButton;
    private CGHelperButton rateButton;
    private AlertHelper rateDialog;

    protected MoPubInterstitial interstitial;
    protected MainScene scene;
    protected InfoScene infoScene;

    /**
     * Builds the menu on first use, then makes it the engine's and the current scene.
     */
    public void show() {
        // build creates menuScene together with all three buttons, so from here on refreshButtons
        // and onButtonClick can rely on them.
        if (this.menuScene == null) {
            build();
        }

        // Undoes an earlier hide, which only made the scene invisible.
        this.menuScene.setVisible(true);
        CGMainActivity.getInstance().getEngine().setScene(this.menuScene);
        setCurrentScene(this.menuScene);
    }

    /**
     * Takes the menu down once the game has replaced it.
     */
    public void hide() {
        Log.d("Card Games", "MenuManager:hide");

        if (this.menuScene != null) {
            this.menuScene.setVisible(false);
        }
    }

    public void setCurrentScene(Scene scene) {
        this.currentScene = scene;
    }

    public Scene getCurrentScene() {
        return this.currentScene;
    }

    /**
     * Marks an interstitial on screen; Play is ignored meanwhile.
     */
    public void setInterstitialShown(boolean shown) {
        this.interstitialShown = shown;
    }

    /**
     * Puts every menu button back to NORMAL.
     */
    public void refreshButtons() {
        // menuScene and the buttons are made together in build, so before the first show there is
        // nothing to reset.
        if (this.menuScene != null) {
            this.playButton.setState(ButtonState.NORMAL);
            this.infoButton.setState(ButtonState.NORMAL);
            this.rateButton.setState(ButtonState.NORMAL);
        }
    }

    public abstract void startGame();

    /**
     * Play was pressed.
     */
    protected void onStartRequested() {
        startGame();
    }

    @Override
    public boolean onButtonClick(CGHelperButton button, ButtonState state) {
        // The menu waits while its dialog is open.
        if (this.rateDialog != null && this.rateDialog.isShowing()) {
            // Returning false leaves the press unhandled, so no second dialog stacks up and Play
            // can't start a game behind the dialog.
            return false;
        }

        if (button == this.playButton) {
            if (!this.interstitialShown) {
                // Play stays SELECTED after starting; only refreshButtons returns it to NORMAL.
                this.playButton.setState(ButtonState.SELECTED);
                onStartRequested();
            }
        } else if (button == this.infoButton) {
            // The info panel goes over the menu as its child scene; its Back button calls
            // InfoScene.leave to take it off again.
            this.menuScene.setChildScene(this.infoScene);
            setCurrentScene(this.infoScene);
        } else if (button == this.rateButton) {
            CGMainActivity activity = CGMainActivity.getInstance();
            // A new dialog is made on each press; keeping it in rateDialog is what lets the check
            // at the top see it showing.
            this.rateDialog = new AlertHelper(activity.getString(R.string.menu_rate_message), activity.getString(R.string.menu_rate_later), activity.getString(R.string.menu_rate), this.menuScene, this);
            this.rateDialog.show();
        }

        return true;
    }

    @Override
    public void onNegativeClicked(AlertHelper dialog) {
        Log.d("Card Games", "MenuManager:onNegativeClicked");
    }

    private void build() {
        CGMainActivity activity = CGMainActivity.getInstance();
        CGScreenLayout layout = activity.getLayout();
        // Everything is centred horizontally; on a screen 800 wide, centerX is 400.
        float centerX = layout.getScreenWidth() * 0.5f;

        this.menuScene = new Scene();

        // Sized to the whole screen and placed at its centre, so it covers all of it.
        Rectangle background = new Rectangle(centerX, layout.getScreenHeight() * 0.5f, layout.getScreenWidth(), layout.getScreenHeight(), activity.getVertexBufferObjectManager());
        background.setColor(ThemeColors.TABLE_COLOR);
        this.menuScene.attachChild(background);

        Text title = new Text(centerX, 420f, CGFontManager.getInstance().getFont(FontWeight.REGULAR, FontSize.SIZE_11), activity.getString(R.string.app_name), activity.getVertexBufferObjectManager());
        title.setColor(ThemeColors.TEXT_COLOR);
        this.menuScene.attachChild(title);

        // The buttons sit 60 apart, from y 290 down to 170, under the title at 420.
        this.playButton = addButton(centerX, 290f, activity.getString(R.string.menu_play));
        this.infoButton = addButton(centerX, 230f, activity.getString(R.string.menu_info));
        this.rateButton = addButton(centerX, 170f, activity.getString(R.string.menu_rate));

        // Made last, once menuScene exists, because the panel hands control back to the menu
        // through menuScene.
        this.infoScene = new InfoScene(this, this.menuScene);
    }

    private CGHelperButton addButton(float x, float y, String label) {
        CGHelperButton button = CGHelperButton.withLabel(x, y, label, this.menuScene, this);
        this.menuScene.attachChild(button);
        // Without the touch area the button would be drawn but would receive no touches.
        this.menuScene.registerTouchArea(button);

        return button;
    }
}
