/*
 * Wires the app's singleton managers to this activity in a fixed order at creation, then forwards
 * the pause and stop lifecycle callbacks to the game manager.
 */
package com.garretia.briscolapro;

import android.os.Bundle;

import com.garretia.advmanager.model.Slot;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.briscolapro.session.BPMenuManager;
import com.garretia.briscolapro.session.BPSaveManager;
import com.garretia.cardgames.CGMainActivity;

/**
 * The launcher: sets up the managers, shows the main menu and the offline banner, and saves the
 * single-player game when paused or stopped.
 */
public class MainActivity extends CGMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: the base onCreate stores this activity as the CGMainActivity instance
        // that the managers and views reach through getInstance.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Set before showBanner, which does nothing while the container is null.
        this.bannerContainer = findViewById(R.id.banner_container);

        BPSaveManager.getInstance().initialize(this);
        BPGameManager.getInstance().setup(this);
        BPLayerManager.getInstance().setup(this);
        BPMenuManager.getInstance().show();

        showBanner(Slot.SlotType.BANNER_OFFLINE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        BPGameManager.getInstance().pauseGame();
    }

    @Override
    protected void onStop() {
        super.onStop();

        BPGameManager.getInstance().stopGame();
    }
}
