package com.garretia.briscolapro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garretia.briscolapro.AppTestSupport;
import com.garretia.cardgames.game.CGCard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SaveAndResumeTest extends AppTestSupport {

    private static List<String> names(List cards) {
        List<String> names = new ArrayList<String>();
        for (Object card : cards) {
            names.add(((CGCard) card).getName());
        }
        return names;
    }

    /**
     * Everything a resumed game must give back, as text.
     */
    private static List<Object> state(AbstractPlayer game) {
        List<Object> state = new ArrayList<Object>();
        for (BriscolaPlayer hand : new BriscolaPlayer[] {game.firstHand, game.secondHand}) {
            state.add(names(hand.getCards()));
            state.add(names(hand.takenCards));
            state.add(hand.getMatchPoint().getPoints());
            state.add(hand.briscolaSuit);
        }
        state.add(names(game.touchArea.getCards()));
        state.add(names(game.deck.getCards()));
        state.add(game.currentHand == game.firstHand);
        state.add(game.match.currentHand == game.firstHand);
        return state;
    }

    /**
     * Stops the app as the system would, and starts it again in a new process.
     */
    private void restart() throws Exception {
        this.controller.pause().stop().destroy();
        resetSingletons();
        start();
        tapButton("Play");
        idle(1);
    }

    @Test
    public void aPausedGameIsRestoredAndPlaysOnToTheMatchEnd() throws Exception {
        startSinglePlayer();
        assertTrue(playHumanCard());
        assertTrue(playHumanCard());
        List<Object> saved = state(game());
        restart();
        assertEquals(saved, state(game()));
        playMatch();
        assertEquals(120, game().firstHand.getMatchPoint().getPoints() + game().secondHand.getMatchPoint().getPoints());
    }

    @Test
    public void anEndedSaveGivesANewGame() throws Exception {
        startSinglePlayer();
        playMatch();
        tapButton("Continue");
        idle(1);
        if (!game().isEnded()) {
            return; // a 60-60 tie: the game goes on
        }
        List<Object> ended = state(game());
        restart();
        assertFalse(game().isEnded());
        assertEquals(34, game().deck.getCardCount());
        assertNotEquals(ended, state(game()));
    }
}
