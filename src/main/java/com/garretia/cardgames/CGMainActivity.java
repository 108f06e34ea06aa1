package com.garretia.cardgames;

import android.os.Bundle;
import android.view.ViewGroup;

import com.garretia.advmanager.AdvManager;
import com.garretia.advmanager.model.Slot;
import com.garretia.cardgames.helper.EngineHolder;
import com.garretia.cardgames.manager.GameScene;
import com.mopub.mobileads.MoPubView;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * Base activity of a card game: the engine, the screen layout and the ad banner. The launcher
 * extends it and fills bannerContainer from its own layout.
 */
public abstract class CGMainActivity extends BaseGameActivity implements EngineHolder {
    private static CGMainActivity instance = null;

    private final CGScreenLayout layout = new CGScreenLayout();
    private MoPubView banner;

    /**
     * The view that holds the banner; set by the launcher after setContentView.
     */
    protected ViewGroup bannerContainer;

    public static CGMainActivity getInstance() {
        return CGMainActivity.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CGMainActivity.instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Lets the game put back what a pause interrupted.
        if (GameScene.getInstance() != null) {
            GameScene.getInstance().onResume();
        }
    }

    public CGScreenLayout getLayout() {
        return this.layout;
    }

    /**
     * Replaces the banner with a new one for the slot. Runs on the UI thread.
     */
    public void showBanner(Slot.SlotType type) {
        if (this.bannerContainer == null) {
            return;
        }

        removeBanner();

        this.banner = AdvManager.getInstance().loadBanner(this, type);
        this.bannerContainer.addView(this.banner);
    }

    /**
     * Destroys the banner and takes it out of its container. Runs on the UI thread.
     */
    public void removeBanner() {
        if (this.banner != null) {
            this.banner.destroy();
            this.bannerContainer.removeView(this.banner);
            this.banner = null;
        }
    }
}
