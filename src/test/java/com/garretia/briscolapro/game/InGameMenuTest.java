/*
 * Opens the in-game menu of a single-player game and checks that every choice tried replaces the
 * running game with a new instance and closes the menu.
 */
package com.garretia.briscolapro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.garretia.briscolapro.AppTestSupport;
import com.garretia.briscolapro.game.online.MultiPlayerGame;

import org.junit.Test;

public class InGameMenuTest extends AppTestSupport {

    /**
     * Opens the menu, runs the choice, and checks that a new game replaced the old one and that the
     * menu closed.
     */
    private AbstractPlayer choose(String... buttons) {
        AbstractPlayer before = game();
        tapButton("Menu");
        for (String button : buttons) {
            tapButton(button);
        }
        // Two seconds lets the replacement game finish starting before the old and new instances
        // are compared.
        idle(2);
        assertNotSame(before, game());
        assertFalse(texts().contains("New game"));
        return game();
    }

    @Test
    public void eachMenuChoiceRestartsTheGameAndClosesTheMenu() {
        startSinglePlayer();
        // Applying these option labels gives target score 2 and rules 1; Long game then sets the
        // target to 3, which New game keeps.
        AbstractPlayer game = choose("Matches to win: 1", "Hand variant: 0", "Apply options");
        assertEquals(2, game.getTargetScore());
        assertEquals(1, game.getRules());
        assertEquals(3, choose("Long game").getTargetScore());
        assertEquals(3, choose("New game").getTargetScore());
        assertTrue(choose("Play online") instanceof MultiPlayerGame);
    }
}
