/*
 * Immutable saved copy of one set of match points: four ints set once in the constructor and read
 * back through getters.
 */
package com.garretia.briscolapro.game.serializable;

import java.io.Serializable;

/**
 * Saved MatchPoints: card points and match counts.
 */
public class BPMatchPointSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int points;
    private final int matches;
    private final int previousMatches;
    private final int totalMatches;

    /**
     * Arguments go in the order points, matches, previousMatches, totalMatches. All four are ints,
     * so a swapped pair still compiles.
     */
    public BPMatchPointSerializable(int points, int matches, int previousMatches, int totalMatches) {
        this.points = points;
        this.matches = matches;
        this.previousMatches = previousMatches;
        this.totalMatches = totalMatches;
    }

    public int getPointValue() {
        return this.points;
    }

    public int getMatches() {
        return this.matches;
    }

    public int getPreviousMatches() {
        return this.previousMatches;
    }

    public int getTotalMatches() {
        return this.totalMatches;
    }
}
