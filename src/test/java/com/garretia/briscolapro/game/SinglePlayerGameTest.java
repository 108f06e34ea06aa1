/*
 * Plays single-player games against the robot through touches and looper idles. The tests check
 * the deal, a trick, the end of a match and of a game, and the last-trick popup. Two static
 * helpers are also used by the save tests: cardsInPlay counts every card wherever it lies, so a
 * total of 40 shows the count is whole, and theBriscolaLiesFaceUp checks the turned briscola.
 */
package com.garretia.briscolapro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garretia.briscolapro.AppTestSupport;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.manager.CGDeckManager;
import com.garretia.cardgames.popup.TrickPopup;

import org.junit.Test;

public class SinglePlayerGameTest extends AppTestSupport {

    /**
     * Sums the deck, the table, both hands and both taken piles.
     */
    static int cardsInPlay(AbstractPlayer game) {
        return game.deck.getCardCount() + game.table.getCards().size() + game.firstHand.getCards().size()
                + game.secondHand.getCards().size() + game.firstHand.getTakenCount() + game.secondHand.getTakenCount();
    }

    /**
     * Checks that the deck's last card lies face up and turned beside the deck, and that its suit
     * is both hands' briscola; returns it.
     */
    static CGCard theBriscolaLiesFaceUp(AbstractPlayer game) {
        // The briscola is the deck's last card, read at card count minus one, for example index 33
        // after the opening deal.
        CGCard briscola = game.deck.getCards().get(game.deck.getCardCount() - 1);
        assertSame(CGDeckManager.getInstance().getFrontTexture(briscola.getSuit()), briscola.getTextureRegion());
        // It must lie rotated by 90 degrees and offset 66 along x from the deck.
        assertEquals(90f, briscola.getRotation(), 0f);
        assertEquals(game.deck.getPositionX() + 66f, briscola.getX(), 0f);
        assertSame(briscola.getSuit(), game.firstHand.briscolaSuit);
        assertSame(briscola.getSuit(), game.secondHand.briscolaSuit);
        return briscola;
    }

    @Test
    public void theDealGivesThreeCardsEachAndTurnsTheBriscolaUp() {
        startSinglePlayer();
        AbstractPlayer game = game();
        assertEquals(3, game.firstHand.getCards().size());
        assertEquals(3, game.secondHand.getCards().size());
        // Forty cards minus three for each hand leaves 34.
        assertEquals(34, game.deck.getCardCount());
        theBriscolaLiesFaceUp(game);
    }

    @Test
    public void touchingACardPlaysItAndTheRobotAnswers() {
        startSinglePlayer();
        AbstractPlayer game = game();
        assertTrue(playHumanCard());
        // Both cards of the trick went to its winner, and both hands drew again.
        assertEquals(2, game.firstHand.getTakenCount() + game.secondHand.getTakenCount());
        assertEquals(32, game.deck.getCardCount());
        assertEquals(40, cardsInPlay(game));
        // Each hand heard the other's draw only while it lasted.
        assertTrue(game.firstHand.getListeners(BriscolaPlayer.class).isEmpty());
        assertTrue(game.secondHand.getListeners(BriscolaPlayer.class).isEmpty());
    }

    @Test
    public void aMatchEndsWith120PointsAndTheOtherHandDealsTheNext() {
        startSinglePlayer();
        // game() is read only after the idle, because the options change can replace the running
        // game.
        BPGameManager.getInstance().onGameOptionsSelected(3, 0);
        idle(2);
        AbstractPlayer game = game();
        BriscolaPlayer dealer = game.currentHand;
        playMatch();
        assertEquals(0, game.deck.getCardCount());
        // All card points together make 120, so however they split, the two hands must add up to
        // it.
        assertEquals(120, game.firstHand.getMatchPoint().getPoints() + game.secondHand.getMatchPoint().getPoints());
        assertTrue(texts().contains("You: " + game.firstHand.getMatchPoint().getPoints() + " points"));
        tapButton("Continue");
        idle(2);
        // The other hand deals the next match, and the new deal again gives three cards to the
        // human, with all 40 accounted for.
        assertNotSame(dealer, game.currentHand);
        assertEquals(3, game.firstHand.getCards().size());
        assertEquals(40, cardsInPlay(game));
    }

    @Test
    public void theGameEndShowsTheResultAndAReadyAdComesBeforeTheNextGame() {
        AbstractPlayer game = playToTheGameEnd();
        // More than 60 points wins, and the bonus is 10 times the level on a win and 0 otherwise.
        boolean won = game.firstHand.getMatchPoint().getPoints() > 60;
        assertTrue(texts().contains(won ? "You win" : "You lose"));
        assertTrue(texts().contains("Bonus: " + (won ? 10 * game.level : 0)));
        // After 1.5 s the ad is ready, so New game first shows it and keeps the old game, and the
        // new one appears within two more seconds.
        idle(1.5);
        touch(button("New game"));
        assertSame(game, game());
        idle(2);
        assertNotSame(game, game());
        assertEquals(3, game().firstHand.getCards().size());
    }

    @Test
    public void theNextGameStartsAtOnceWhileTheAdIsNotReady() {
        AbstractPlayer game = playToTheGameEnd();
        // Without that idle the ad is not ready, so the new game replaces the old one on the same
        // touch.
        touch(button("New game"));
        assertNotSame(game, game());
    }

    @Test
    public void theLastTrickButtonOpensAndClosesTheTrickPopup() {
        startSinglePlayer();
        AbstractPlayer game = game();
        // Human cards are played until either hand has recorded a winning trick.
        while (game.firstHand.lastWinningMove == null && game.secondHand.lastWinningMove == null) {
            assertTrue(playHumanCard());
        }
        BriscolaPlayer taker = game.firstHand.lastWinningMove != null ? game.firstHand : game.secondHand;
        tap(taker.actionButton);
        assertTrue(TrickPopup.isOpen());
        // The popup shows the value of the card that won the trick.
        assertTrue(texts().contains(String.valueOf(taker.lastWinningMove.getPlayerCard().getValue())));
        tap(taker.actionButton);
        assertFalse(TrickPopup.isOpen());
    }

    @Test
    public void aTrickPopupOpenedDuringTheLastTrickClosesWithTheMatch() {
        startSinglePlayer();
        BPGameManager.getInstance().onGameOptionsSelected(3, 0);
        idle(2);
        AbstractPlayer game = game();
        // Play runs until the human holds one card and the deck is empty, so the next touch plays
        // the match's last trick.
        while (game.firstHand.getCards().size() > 1 || game.deck.getCardCount() > 0) {
            assertTrue(playHumanCard());
        }
        BriscolaPlayer robot = game.secondHand;
        tap(game.firstHand.getCards().get(0));
        // The robot's button is tapped while that last trick is still in progress, opening the
        // popup over it.
        tap(robot.actionButton);
        assertTrue(TrickPopup.isOpen());
        idle(2);
        tapButton("Continue");
        idle(2);
        // Continuing into the next match closes the popup, and tapping the same button afterwards
        // does not reopen it.
        assertFalse(TrickPopup.isOpen());
        tap(robot.actionButton);
        assertFalse(TrickPopup.isOpen());
    }
}
