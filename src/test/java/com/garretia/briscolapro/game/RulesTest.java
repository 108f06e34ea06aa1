/*
 * Checks briscola rules inside a running single-player game. The tests cover which of two cards
 * wins for a given briscola suit, how the robot picks a move for a prepared hand and table, and
 * when a round counts as decided against the target score. They also cover how match points are
 * totalled from taken cards, and that a save which lost a card or cannot be read yields a fresh
 * deal.
 */
package com.garretia.briscolapro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garretia.briscolapro.AppTestSupport;
import com.garretia.briscolapro.R;
import com.garretia.briscolapro.game.serializable.BPGameSerializable;
import com.garretia.briscolapro.game.serializable.BPMatchPointSerializable;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.briscolapro.session.BPSaveManager;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.CGCard.CardSuit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RulesTest extends AppTestSupport {

    /**
     * Builds a bare card at the origin for rule checks that never draw it.
     */
    private static CGCard card(CardSuit suit, int value) {
        return new CGCard(suit, value, 0f, 0f);
    }

    @Test
    public void aBriscolaOrAStrongerCardOfTheSameSuitBeats() {
        startSinglePlayer();
        BriscolaPlayer hand = game().firstHand;
        hand.setBriscolaSuit(CardSuit.COPPE);
        // The first card is checked as the answer to the second. A briscola beats a led card of
        // another suit, while an ace of SPADE does not beat the 2 of BASTONI when neither suit is
        // briscola.
        assertTrue(hand.beats(card(CardSuit.COPPE, 2), card(CardSuit.SPADE, 1)));
        assertTrue(hand.beats(card(CardSuit.SPADE, 1), card(CardSuit.SPADE, 3)));
        assertFalse(hand.beats(card(CardSuit.SPADE, 3), card(CardSuit.SPADE, 1)));
        assertTrue(hand.beats(card(CardSuit.SPADE, 7), card(CardSuit.SPADE, 5)));
        assertFalse(hand.beats(card(CardSuit.COPPE, 7), card(CardSuit.COPPE, 8)));
        assertFalse(hand.beats(card(CardSuit.SPADE, 1), card(CardSuit.BASTONI, 2)));
    }

    @Test
    public void theRobotTakesARichTrickAndLeadsWithoutWastingABriscola() {
        startSinglePlayer();
        BriscolaPlayer robot = game().secondHand;
        robot.setBriscolaSuit(CardSuit.COPPE);
        List<CGCard> hand = robot.getCards();
        GameTable table = game().table;
        // Hand and table are emptied so the robot decides only on the cards set below.
        hand.clear();
        table.removeCards(table.getCards());
        CGCard ace = card(CardSuit.DENARI, 1);
        hand.addAll(List.of(card(CardSuit.SPADE, 2), ace, card(CardSuit.COPPE, 1)));
        table.addCard(card(CardSuit.DENARI, 3));
        // Against the 3 of DENARI the robot answers with the ace of the same suit, taking the
        // trick without spending its briscola ace of COPPE; the move counts two cards.
        PlayerMove move = robot.chooseBestMove(robot.listPossibleMoves(), 3);
        assertSame(ace, move.getPlayerCard());
        assertEquals(2, move.getCardCount());
        table.removeCards(table.getCards());
        CGCard four = card(CardSuit.SPADE, 4);
        hand.set(0, four);
        // With the table empty the robot leads, and once its 2 of SPADE becomes the 4, it leads
        // with that plain card rather than either ace.
        assertSame(four, robot.chooseBestMove(robot.listPossibleMoves(), 3).getPlayerCard());
    }

    @Test
    public void theRoundIsDecidedOnlyWhenOneHandAloneReachesTheTarget() {
        startSinglePlayer();
        AbstractPlayer game = game();
        // With a target of 2, one entry in each hand leaves the round open, and a second entry for
        // the second hand decides it.
        game.targetScore = 2;
        game.firstHand.matchPoints.add(new MatchPoints(new BPMatchPointSerializable(61, 1, 1, 2)));
        game.secondHand.matchPoints.add(new MatchPoints(new BPMatchPointSerializable(59, 0, 2, 2)));
        assertFalse(game.isRoundDecided());
        game.secondHand.matchPoints.add(new MatchPoints(new BPMatchPointSerializable(59, 0, 1, 1)));
        assertTrue(game.isRoundDecided());
    }

    @Test
    public void aMatchIsWonWithMoreThan60Points() {
        startSinglePlayer();
        // Four aces, then the 3, 10 and 8 of SPADE: 4 × 11 + 10 + 4 + 2 gives exactly 60, which is
        // not more than 60.
        List<CGCard> sixty = new ArrayList<CGCard>();
        for (CardSuit suit : CardSuit.values()) {
            sixty.add(card(suit, 1));
        }
        sixty.addAll(List.of(card(CardSuit.SPADE, 3), card(CardSuit.SPADE, 10), card(CardSuit.SPADE, 8)));
        MatchPoints points = new MatchPoints(1);
        points.finishMatch(new ArrayList<CGCard>(sixty), new ArrayList<CGCard>());
        assertEquals(60, points.getPoints());
        assertEquals(1, points.getTotalMatches());
        // Swapping the 8 (2 points) at index 6 for the 9 (3 points) raises the count to 61, and
        // the match total goes from 1 to 2.
        sixty.set(6, card(CardSuit.SPADE, 9));
        points.finishMatch(new ArrayList<CGCard>(sixty), new ArrayList<CGCard>());
        assertEquals(61, points.getPoints());
        assertEquals(2, points.getTotalMatches());
    }

    @Test
    public void aSaveThatLostACardGivesANewGame() {
        startSinglePlayer();
        BPGameSerializable saved = ((BPSinglePlayerGame) game()).getSerializableGame();
        // The saved deck is one card short, so loading must drop the save and deal anew: 40 minus
        // the six dealt leaves 34 in the deck.
        saved.getDeck().getCards().remove(0);
        BPSaveManager.getInstance().saveGame(saved);
        BPGameManager.getInstance().loadOrStartGame();
        idle(2);
        assertEquals(34, game().deck.getCardCount());
        assertEquals(3, game().firstHand.getCards().size());
    }

    @Test
    public void anUnreadableSaveGivesANewGame() throws Exception {
        start();
        // Writes plain text where the save file is read, so Play must deal a fresh game instead of
        // restoring one.
        File file = new File(new File(this.controller.get().getFilesDir(), "/CardGames/BriscolaPro/"), this.controller.get().getString(R.string.save_gamename));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a game".getBytes());
        }
        tapButton("Play");
        idle(2);
        assertEquals(34, game().deck.getCardCount());
    }
}
