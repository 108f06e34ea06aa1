/*
 * Drives a match between the human and the robot on the shared deck and table, starting either
 * fresh or from saved state. A fresh match shuffles and passes the turn from the starting hand. A
 * resumed one settles the table and both hands, checks that all cards are accounted for, and then
 * asks for the next turn. onTurnRequested uses hand and deck counts to decide whose turn comes
 * next or whether the match ends.
 */
package com.garretia.briscolapro.game;

import android.util.Log;

import com.garretia.briscolapro.game.serializable.BPMatchSerializable;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.cardgames.game.Deck;
import com.garretia.cardgames.helper.AnalyticsHelper;

public class BPSinglePlayerMatch extends MatchController {


    public BPSinglePlayerMatch(HumanPlayer player, RobotPlayer opponent, BriscolaPlayer startingHand, Deck deck, GameTable table, MatchListener matchListener) {
        super(player, opponent, startingHand, deck, table, matchListener);
    }

    public BPSinglePlayerMatch(BPMatchSerializable data, HumanPlayer player, RobotPlayer opponent, BriscolaPlayer startingHand, Deck deck, GameTable table, MatchListener matchListener) {
        super(player, opponent, startingHand, deck, table, matchListener);

        // restore saved data
        this.finished = data.getIsFinished();


        // This is the flag toSerializable writes from currentHand == player, so the same hand
        // comes back as currentHand.
        BriscolaPlayer playerShouldMove = (data.getIsPlayerLastMoveWinner() ? this.player : this.opponent);
        this.currentHand = playerShouldMove;
    }

    @Override
    public void onMatchStart() {
        Log.d("Card Games", "BPSinglePlayerMatch:start");
        AnalyticsHelper.track("game/match/start");
        this.deck.shuffle();
        this.startingHand.passTurn();
    }

    public void resume() {
        Log.d("Card Games", "BPSinglePlayerMatch:resume");
        AnalyticsHelper.track("game/match/resume");
        this.table.collectPendingCards();

        // The hand holding currentHand completes its interrupted move first, so the two moves
        // finish in the saved turn order.
        if (this.currentHand == player) {
            this.player.completeMove();
            this.opponent.completeMove();
        } else {
            this.opponent.completeMove();
            this.player.completeMove();
        }
        this.player.restoreBriscola();

        // On a card-count mismatch, checkMatch has already started a new game, so no turn is
        // requested.
        if (this.checkMatch()) {
            this.onTurnRequested();
        }
    }

    @Override
    public void onTurnRequested() {

        // Let c be both hands' cards together. This branch runs when c is at most 4 and either c
        // is 0 or the deck still has cards. Example: 2 and 2 cards with 10 in the deck calls
        // passTurn on the hand that is not currentHand, while 0 cards with an empty deck ends the
        // match.
        if (!((this.player.getCardCount() + this.opponent.getCardCount() > 4)
                || (this.player.getCardCount() + this.opponent.getCardCount() <= 4
                && this.player.getCardCount() + this.opponent.getCardCount() > 0 && this.deck.getCardCount() == 0))) {
            if (this.deck.getCardCount() > 0) {
                if (this.player == this.currentHand) {
                    this.opponent.passTurn();
                } else if (this.opponent == this.currentHand) {
                    this.player.passTurn();
                }
            } else {
                this.displayEndMatchView();
            }
        } else {
            // last cards: the hand counts decide which player plays next
            if (this.player.getCardCount() > this.opponent.getCardCount()) {
                // player should play next
                this.showTurn(true);
                this.player.onTurnStarted();
            } else if (this.player.getCardCount() < this.opponent.getCardCount()) {
                this.opponent.onTurnStarted();
            } else {
                // its a draw, the current hand plays again
                if (this.player == this.currentHand) {
                    this.showTurn(true);
                }
                this.currentHand.onTurnStarted();
            }
        }
    }

    private boolean checkMatch() {
        // Sums the cards in the deck, on the table, in both hands, in the taken piles and pending
        // on each holder. Any total other than 40 logs the count and starts a new single-player
        // game.
        int totalCard = this.deck.getCardCount() + this.table.getCardCount() + this.table.getPendingCount()
                + this.player.getCardCount() + this.player.getTakenCount() + this.player.getPendingCount()
                + this.opponent.getCardCount() + this.opponent.getTakenCount() + this.opponent.getPendingCount();


        if (totalCard != 40) {
            // card count mismatch
            Log.d("Card Games", "BPSinglePlayerMatch:checkMatch ERROR: " + String.valueOf(totalCard) + " cards");
            BPGameManager.getInstance().startSinglePlayerGame();

            return false;
        }

        return true;
    }

    @Override
    public void onMoveStarted(BriscolaPlayer player) {
        super.onMoveStarted(player);
        if (player.equals(this.player)) {
            this.moveIndicatorToOpponent();
        }
    }

    public BPMatchSerializable toSerializable() {
        // save last move performer status
        boolean myLastMove = (this.currentHand == this.player);

        return new BPMatchSerializable(this.finished, myLastMove);
    }
}
