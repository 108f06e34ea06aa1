/*
 * Persists one saved game and one statistics object through the inherited saveObject and
 * loadObject, each under a key read from string resources, below the base path set in initialize.
 * Every save and load passes the context stored by initialize, so initialize has to run first.
 */
package com.garretia.briscolapro.session;

import android.content.Context;

import com.garretia.briscolapro.R;
import com.garretia.briscolapro.game.serializable.BPGameSerializable;
import com.garretia.briscolapro.game.serializable.BPStatsSerializable;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.manager.SaveManager;

public class BPSaveManager extends SaveManager {
    private static BPSaveManager instance = null;

    private Context context;

    public static BPSaveManager getInstance() {
        if (BPSaveManager.instance == null) {
            BPSaveManager.instance = new BPSaveManager();
        }

        return BPSaveManager.instance;
    }

    private BPSaveManager() {

    }

    public void initialize(Context context) {
        // Setup context
        this.context = context;

        // Set base path
        this.basePath = "/CardGames/BriscolaPro/";
    }

    public void saveGame(BPGameSerializable savedGame) {
        // Save the game with key game
        this.saveObject(context, savedGame, CGMainActivity.getInstance().getString(R.string.save_gamename));
    }

    /**
     * The cast lets null through and throws ClassCastException if the object stored under this key
     * has another type.
     */
    public BPGameSerializable loadGame() {
        // Load the saved game
        return (BPGameSerializable) this.loadObject(context, CGMainActivity.getInstance().getString(R.string.save_gamename));
    }

    public void saveStats(BPStatsSerializable stats) {
        // Save the stats with key stat
        this.saveObject(context, stats, CGMainActivity.getInstance().getString(R.string.save_statname));
    }

    public BPStatsSerializable loadStats() {
        // Load the saved stats
        return (BPStatsSerializable) this.loadObject(context, CGMainActivity.getInstance().getString(R.string.save_statname));
    }
}
