/*
 * Menu manager that places an interstitial between the menu and play. show preloads one on the UI
 * thread; a start request then either shows it, leaving its dismissal to call startGame, or
 * destroys an unready one and calls startGame at once. startGame builds the main scene once, loads
 * the theme, restores or starts the game through BPGameManager, and makes the scene current on the
 * engine. The positive alert button opens a store page through a view intent.
 */
package com.garretia.briscolapro.session;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.garretia.advmanager.AdvManager;
import com.garretia.advmanager.model.Slot;
import com.garretia.briscolapro.R;
import com.garretia.briscolapro.scene.BPMainScene;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.helper.AlertHelper;
import com.garretia.cardgames.manager.CGThemeManager;
import com.garretia.cardgames.manager.MenuManager;
import com.garretia.cardgames.scene.InfoScene;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class BPMenuManager extends MenuManager {
    private static BPMenuManager instance = null;

    private AlertDialog dialog;

    public static BPMenuManager getInstance() {
        if (BPMenuManager.instance == null) {
            BPMenuManager.instance = new BPMenuManager();
        }

        return BPMenuManager.instance;
    }

    @Override
    public void hide() {
        // Call super
        super.hide();

        // Close dialog
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        // Initialize interstitial
        CGMainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each show call loads a fresh interstitial into the shared field.
                interstitial = AdvManager.getInstance().loadInterstitial(CGMainActivity.getInstance(), Slot.SlotType.INTERSTITIAL_LOADING, new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialClicked(MoPubInterstitial mopubInterstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial mopubInterstitial) {
                        if (interstitial != null) {
                            interstitial.destroy();
                            interstitial = null;
                        }

                        // On this path the game starts only after the ad is closed.
                        startGame();
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial mopubInterstitial, MoPubErrorCode moPubErrorCode) {

                    }

                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial mopubInterstitial) {

                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial mopubInterstitial) {

                    }
                });
            }
        });

        super.show();
    }

    @Override
    public void startGame() {
        // The scene is built on the first start and reused afterwards.
        if (scene == null) {
            scene = new BPMainScene();
            scene.build();
        }

        CGThemeManager.getInstance().loadTheme();

        // Create or restore the game
        BPGameManager.getInstance().loadOrStartGame();

        scene.sortChildren();

        setCurrentScene(scene);

        // Set scene
        CGMainActivity.getInstance().getEngine().setScene(scene);

        // Cleared after the scene switch, whichever path led to startGame.
        setInterstitialShown(false);

        refreshButtons();

        CGMainActivity.getInstance().runOnUiThread(new MenuUiRunnable(this));
    }

    @Override
    protected void onStartRequested() {
        // Leave the info scene if it is the current one
        if (getCurrentScene() == infoScene) {
            ((InfoScene) getCurrentScene()).leave();
        }

        // An ad that is not ready yet is discarded rather than waited for, and the next show loads
        // another.
        if (interstitial != null && interstitial.isReady()) {
            setInterstitialShown(true);

            interstitial.show();
        } else {
            if (interstitial != null) {
                interstitial.destroy();
                interstitial = null;
            }

            // and start
            startGame();
        }
    }

    @Override
    public void onNegativeClicked(AlertHelper dialog) {
        // Call super
        super.onNegativeClicked(dialog);
    }

    @Override
    public void onPositiveClicked(AlertHelper dialog) {
        // The dialog argument is not checked, so any positive click routed here opens the store
        // address read from a string resource with a VIEW intent.
        String samsungMarketUrl = CGMainActivity.getInstance().getString(R.string.app_url_market_samsung_store);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(samsungMarketUrl));

        CGMainActivity.getInstance().startActivity(goToMarket);
    }
}
