package com.garretia.briscolapro.game.serializable;

import java.io.Serializable;

/**
 * The stored results: single-player games, wins and points per level (index 1 to LEVELS), games
 * won with the opponent on 0 points, matches, the started-game count and online results.
 */
public class BPStatsSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int LEVELS = 4;

    public final int[] games = new int[LEVELS + 1];
    public final int[] wins = new int[LEVELS + 1];
    public final int[] points = new int[LEVELS + 1];
    public int shutouts;
    public int matches;
    public int matchesWon;
    public int startedGames;
    public int onlineGames;
    public int onlineWins;
    public int onlinePoints;
}
