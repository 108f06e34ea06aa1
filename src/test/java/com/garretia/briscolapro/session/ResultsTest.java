/*
 * Checks that game results reach the saved stats. An abandoned game and a played match are
 * recorded and still read back after a restart. Repeated tracked wins count each game once and
 * advance the level.
 */
package com.garretia.briscolapro.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garretia.briscolapro.AppTestSupport;
import com.garretia.briscolapro.game.serializable.BPStatsSerializable;

import org.junit.Test;

public class ResultsTest extends AppTestSupport {

    /**
     * Goes back to the save manager on every call, so each assertion reads the stats as last
     * saved.
     */
    private static BPStatsSerializable stats() {
        return BPSaveManager.getInstance().loadStats();
    }

    @Test
    public void matchesAndAbandonedGamesAreRecordedAndReadBackInTheNextRun() throws Exception {
        startSinglePlayer();
        tapButton("Menu");
        tapButton("New game");
        idle(2);
        // The first game was abandoned: a loss with no points at level 1.
        assertEquals(1, stats().games[1]);
        assertEquals(0, stats().wins[1] + stats().points[1]);
        playMatch();
        assertEquals(1, stats().matches);
        // The first ranked game reached its middle, so it is counted as started, once.
        assertEquals(1, GameResultManager.getInstance().getStartedGameCount());

        // Stopping the controller and resetting the singletons before start() acts as a new run,
        // so the counts asserted next must come from saved state.
        this.controller.pause().stop().destroy();
        resetSingletons();
        start();
        assertEquals(1, GameResultManager.getInstance().getStartedGameCount());
        assertEquals(1, stats().games[1]);
    }

    @Test
    public void aGameIsRecordedOnceAndThreeWinsCompleteALevel() {
        start();
        GameResultManager results = GameResultManager.getInstance();
        for (int game = 0; game < 3; game++) {
            results.startTracking();
            results.recordResult(true, 70, 1, false);
            // A second result for the same tracked game is ignored, so games[1] ends at 3, not 6.
            results.recordResult(false, 0, 1);
        }
        assertEquals(3, stats().games[1]);
        assertTrue(results.isLevelCompleted(1));
        assertEquals(2, results.getLevel());
        tapButton("Play");
        idle(1);
        assertEquals(2, game().getLevel());
        assertEquals("Amateur", BPGameManager.getInstance().getOwnLevelName());
        assertEquals(20, BPGameManager.getInstance().getLevelBonus(2));
        for (int game = 0; game < 5; game++) {
            results.startTracking();
            results.recordResult(true, 70, 4, true);
        }
        // Five wins at level 4 do not complete it, while three did at level 1.
        assertFalse(results.isLevelCompleted(4));
        assertEquals(5, stats().shutouts);
    }
}
