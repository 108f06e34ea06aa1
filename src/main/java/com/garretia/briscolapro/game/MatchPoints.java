/*
 * Counts card points for a hand and turns them into match wins. countPoints gives the running
 * total of taken cards. finishMatch recounts, adds one win when the points pass 60 and updates the
 * total with earlier wins. getCardPoints maps a card rank to its points and is also used by
 * PlayerMove.
 */
package com.garretia.briscolapro.game;

import com.garretia.briscolapro.game.serializable.BPMatchPointSerializable;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.MatchCounter;

import java.util.ArrayList;
import java.util.Iterator;

public class MatchPoints extends MatchCounter {
    private int points;

    public int getPoints() {
        return this.points;
    }

    public MatchPoints(int matches) {
        super(matches);
        this.points = 0;
    }

    public MatchPoints(BPMatchPointSerializable object) {
        super(object);
        this.points = object.getPointValue();
    }

    public void countPoints(ArrayList cards) {
        // Reset first, so each call gives the sum for the whole list. For example, an ace (rank 1)
        // and a three (rank 3) give 21.
        this.points = 0;

        CGCard card;
        for(Iterator iterator = cards.iterator(); iterator.hasNext(); this.points += getCardPoints(card.getValue())) {
            card = (CGCard)iterator.next();
        }

    }

    public void finishMatch(ArrayList takenCards, ArrayList oppTakenCards) {
        // Only the taken cards of this hand are counted.
        this.matches = 0;
        this.points = 0;

        CGCard card;
        for(Iterator iterator = takenCards.iterator(); iterator.hasNext(); this.points += getCardPoints(card.getValue())) {
            card = (CGCard)iterator.next();
        }

        // More than 60 of the 120 points wins the match.
        if(this.points > 60) {
            ++this.matches;
        }

        // For example, 2 earlier wins and 61 points give matches 1 and totalMatches 3. With
        // exactly 60 points the total stays at 2.
        this.totalMatches = this.previousMatches + this.matches;
    }

    public String describe() {
        return "Match Point:\n" + String.valueOf(this.points) + " Match " + String.valueOf(this.matches) + " Precedenti " + String.valueOf(this.previousMatches) + " Totali " + String.valueOf(this.totalMatches);
    }

    public static float getCardValue(int c) {
        int value = getCardPoints(c);
        // Float division, so an ace gives 1.1 and a rank 8 card gives 0.2.
        return value / 10.0F;
    }

    // Points of a card by rank; ranks not listed are worth nothing.
    public static int getCardPoints(int c) {
        int value = 0;
        switch(c) {
            case 1:
                value = 11;
                break;
            case 3:
                value = 10;
                break;
            case 8:
                value = 2;
                break;
            case 9:
                value = 3;
                break;
            case 10:
                value = 4;
        }

        return value;
    }

    public BPMatchPointSerializable toSerializable() {
        // Passes points, matches, previousMatches and totalMatches in that order.
        BPMatchPointSerializable serializable = new BPMatchPointSerializable(this.points, this.matches, this.previousMatches, this.totalMatches);
        return serializable;
    }
}
