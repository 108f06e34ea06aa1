package com.garretia.briscolapro.session;

import android.util.Log;

import com.garretia.briscolapro.game.MatchPoints;
import com.garretia.briscolapro.game.serializable.BPStatsSerializable;

/**
 * Singleton that records match and game results in the stored stats and derives the level from
 * them: a level is completed after WINS_PER_LEVEL wins at it, and the last level never is.
 */
public class GameResultManager {
    public static final int WINS_PER_LEVEL = 3;

    private static GameResultManager instance = null;

    private final BPStatsSerializable stats;
    private boolean tracking;

    public static GameResultManager getInstance() {
        if (GameResultManager.instance == null) {
            GameResultManager.instance = new GameResultManager();
        }

        return GameResultManager.instance;
    }

    private GameResultManager() {
        BPStatsSerializable saved = BPSaveManager.getInstance().loadStats();
        this.stats = saved != null ? saved : new BPStatsSerializable();
    }

    /**
     * The first level not completed yet.
     */
    public int getLevel() {
        int level = 1;
        while (this.isLevelCompleted(level)) {
            level = this.getNextLevel(level);
        }
        return level;
    }

    public boolean isLevelCompleted(int level) {
        return level < BPStatsSerializable.LEVELS && this.stats.wins[level] >= WINS_PER_LEVEL;
    }

    public int getNextLevel(int level) {
        return Math.min(level + 1, BPStatsSerializable.LEVELS);
    }

    /**
     * Opens a game: its result is recorded once, by the first recordResult or saveResult after this.
     */
    public void startTracking() {
        this.tracking = true;
    }

    /**
     * Records an abandoned single-player game.
     */
    public void recordResult(boolean win, int points, int level) {
        this.recordResult(win, points, level, false);
    }

    /**
     * Records a single-player game at its level; opponentZero counts a game the opponent ended on 0.
     */
    public void recordResult(boolean win, int points, int level, boolean opponentZero) {
        if (!this.tracking) {
            return;
        }
        this.tracking = false;
        this.stats.games[level]++;
        this.stats.points[level] += points;
        if (win) {
            this.stats.wins[level]++;
            if (opponentZero) {
                this.stats.shutouts++;
            }
        }
        Log.d("Card Games", "GameResultManager:recordResult " + win + " " + points + " level " + level);
        this.save();
    }

    /**
     * Records one match; more than 60 points wins it.
     */
    public void recordResult(MatchPoints matchPoints) {
        this.stats.matches++;
        if (matchPoints.getPoints() > 60) {
            this.stats.matchesWon++;
        }
        this.save();
    }

    /**
     * Records an online game.
     */
    public void saveResult(boolean win, int points) {
        this.saveResult(win, points, false);
    }

    public void saveResult(boolean win, int points, boolean opponentZero) {
        if (!this.tracking) {
            return;
        }
        this.tracking = false;
        this.stats.onlineGames++;
        this.stats.onlinePoints += points;
        if (win) {
            this.stats.onlineWins++;
            if (opponentZero) {
                this.stats.shutouts++;
            }
        }
        Log.d("Card Games", "GameResultManager:saveResult " + win + " " + points);
        this.save();
    }

    public int getStartedGameCount() {
        return this.stats.startedGames;
    }

    public void registerStartedGame() {
        this.stats.startedGames++;
        this.save();
    }

    private void save() {
        BPSaveManager.getInstance().saveStats(this.stats);
    }
}
