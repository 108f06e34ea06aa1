package com.garretia.cardgames.game;

import com.garretia.briscolapro.game.serializable.BPMatchPointSerializable;

/**
 * Counts the matches a side has won: the ones before this match, this match's, and their total.
 */
public class MatchCounter {
    protected int matches;
    protected int previousMatches;
    protected int totalMatches;

    public MatchCounter(int previousMatches) {
        this.matches = 0;
        this.previousMatches = previousMatches;
        this.totalMatches = previousMatches;
    }

    public MatchCounter(BPMatchPointSerializable counter) {
        this.matches = counter.getMatches();
        this.previousMatches = counter.getPreviousMatches();
        this.totalMatches = counter.getTotalMatches();
    }

    public int getTotalMatches() {
        return this.totalMatches;
    }
}
