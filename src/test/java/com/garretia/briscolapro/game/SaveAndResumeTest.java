package com.garretia.briscolapro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garretia.briscolapro.AppTestSupport;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.CGCard.CardSuit;
import com.garretia.cardgames.manager.CGDeckManager;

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
        state.add(names(game.table.getCards()));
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

    /**
     * Pauses now, as the system would, and checks the restored game at rest: the human's cards and
     * the briscola are kept, the human's cards show their faces, the hands are even, the briscola
     * lies face up beside the deck, and all 40 cards are there once.
     */
    private void pauseAndCheckTheRestoredGame() throws Exception {
        List<String> hand = names(game().firstHand.getCards());
        CGCard briscola = game().deck.getCards().get(game().deck.getCardCount() - 1);
        CardSuit suit = game().firstHand.briscolaSuit;
        restart();
        idle(1);
        AbstractPlayer game = game();
        CGCard shown = SinglePlayerGameTest.theBriscolaLiesFaceUp(game);
        assertTrue(names(game.firstHand.getCards()).containsAll(hand));
        for (CGCard card : game.firstHand.getCards()) {
            assertSame(CGDeckManager.getInstance().getFrontTexture(card.getSuit()), card.getTextureRegion());
        }
        assertEquals(briscola.getName(), shown.getName());
        assertTrue(suit == null || suit == shown.getSuit());
        assertEquals(3, game.firstHand.getCards().size());
        assertEquals(3, game.secondHand.getCards().size() + game.table.getCards().size());
        assertEquals(40, SinglePlayerGameTest.cardsInPlay(game));
    }

    /**
     * Plays on until the robot has led, then answers with a card that does not take the trick.
     */
    private void answerTheRobotWithoutTaking() {
        AbstractPlayer game = game();
        for (int turn = 0; turn < 20; turn++) {
            if (game.table.getCards().size() == 1 && game.deck.getCardCount() > 2) {
                for (CGCard card : game.firstHand.getCards()) {
                    if (!game.firstHand.beats(card, game.table.getCards().get(0))) {
                        touch(card);
                        return;
                    }
                }
            }
            assertTrue(playHumanCard());
        }
        fail("the robot never led");
    }

    @Test
    public void aGamePausedInsideAnAnimationIsRestoredAndPlaysOnToTheMatchEnd() throws Exception {
        start();
        tapButton("Play");
        idle(0.1);
        pauseAndCheckTheRestoredGame(); // the opening deal
        tapButton("Menu");
        tapButton("New game");
        idle(0.45);
        pauseAndCheckTheRestoredGame(); // the briscola turning
        answerTheRobotWithoutTaking();
        idle(0.1);
        pauseAndCheckTheRestoredGame(); // the answer on its way to the robot
        answerTheRobotWithoutTaking();
        idle(0.35);
        pauseAndCheckTheRestoredGame(); // the robot's drawn card
        playMatch();
        assertEquals(120, game().firstHand.getMatchPoint().getPoints() + game().secondHand.getMatchPoint().getPoints());
    }

    @Test
    public void anEndedSaveGivesANewGame() throws Exception {
        playToTheGameEnd();
        List<Object> ended = state(game());
        restart();
        assertFalse(game().isEnded());
        assertEquals(34, game().deck.getCardCount());
        assertNotEquals(ended, state(game()));
    }
}
