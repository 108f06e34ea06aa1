/*
 * Plays online games against a scripted remote player, Bob, through the online service's test
 * remote. Bob's messages reach the app through deliver, which also idles half a second, and sent
 * reads back everything the app sent, filtered by type. Each test first reaches a multiplayer game
 * from the in-game menu, then connects Bob as host or client and exchanges USER_INFO and
 * READY_MATCH. The tests check the deal, the relayed moves and the turn timer. They also check the
 * ways an online game ends back in the saved single-player game, the step into a following game,
 * and invitations.
 */
package com.garretia.briscolapro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.garretia.advmanager.model.Slot;
import com.garretia.briscolapro.AppTestSupport;
import com.garretia.briscolapro.R;
import com.garretia.briscolapro.game.online.MultiPlayerGame;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.network.CGContinueEntity;
import com.garretia.cardgames.game.network.CGNetworkDeckSerializable;
import com.garretia.cardgames.game.network.CGNetworkMessage;
import com.garretia.cardgames.game.network.CGNetworkMessage.MessageType;
import com.garretia.cardgames.game.network.CGNetworkPlayerSerializable;
import com.garretia.cardgames.game.network.CGReadyMatchEntity;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.game.serializable.CGDeckSerializable;
import com.garretia.cardgames.game.serializable.CGMoveSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import onlineservice.OnlineService;

import org.junit.Test;

public class OnlineGameTest extends AppTestSupport {

    private static OnlineService.Remote remote() {
        return OnlineService.getInstance().remote();
    }

    private static void deliver(MessageType type, Serializable data) {
        remote().deliver(new CGNetworkMessage(type, data));
        idle(0.5);
    }

    /**
     * Keeps the remote's send order, so a test that needs the first DECK message takes element 0.
     */
    private static List<CGNetworkMessage> sent(MessageType type) {
        List<CGNetworkMessage> found = new ArrayList<CGNetworkMessage>();
        for (Serializable message : remote().sent()) {
            if (((CGNetworkMessage) message).getType() == type) {
                found.add((CGNetworkMessage) message);
            }
        }
        return found;
    }

    private static ArrayList<CGCardSerializable> serialize(List<CGCard> cards) {
        ArrayList<CGCardSerializable> serializable = new ArrayList<CGCardSerializable>();
        for (CGCard card : cards) {
            serializable.add(card.toSerializable());
        }
        return serializable;
    }

    /**
     * Starts a single-player game and switches to online from its menu, which replaces it with a
     * multiplayer game waiting for a connection.
     */
    private void goOnline() {
        startSinglePlayer();
        tapButton("Menu");
        tapButton("Play online");
        idle(0.5);
    }

    /**
     * Connects Bob, exchanges player info and gets both sides ready; as host the app deals.
     */
    private void meetBob(boolean appHosts) {
        // With appHosts true the app is the host: it sends its own USER_INFO at once and later
        // deals from its own deck, as the first test shows.
        remote().connectRemote("Bob", appHosts);
        idle(0.5);
        deliver(MessageType.USER_INFO, new CGNetworkPlayerSerializable("Bob", 2, false));
        tapButton("OK");
        deliver(MessageType.READY_MATCH, new CGReadyMatchEntity(true));
        idle(2);
    }

    /**
     * Plays Bob's first card against whatever lies on the table.
     */
    private void playBobsCard() {
        // Bob's hand is the game's second hand, so the first card in it is sent as his move
        // together with the table cards as they stand now.
        CGCard card = game().secondHand.getCards().get(0);
        deliver(MessageType.MOVE, new CGMoveSerializable(card.toSerializable(), serialize(game().table.getCards())));
        idle(2);
    }

    private void playOnlineMatch() {
        // Each pass plays the human's card when that succeeds and otherwise delivers Bob's; the
        // loop stops once Continue appears, with 60 passes as a bound so a match that never ends
        // cannot loop forever.
        for (int turn = 0; turn < 60 && !texts().contains("Continue"); turn++) {
            if (!playHumanCard()) {
                playBobsCard();
            }
        }
    }

    @Test
    public void asHostTheAppSendsItsDeckAndRelaysMovesBothWays() {
        goOnline();
        assertTrue(game() instanceof MultiPlayerGame);
        assertTrue(texts().contains(this.controller.get().getString(R.string.helper_alert_messagenewgamemultiplayerconnection)));
        ViewGroup banner = this.controller.get().findViewById(R.id.banner_container);
        assertEquals(Slot.SlotType.BANNER_ONLINE, banner.getChildAt(0).getTag());

        remote().connectRemote("Bob", true);
        idle(0.5);
        // As host the app has already sent its own player info before Bob's arrives.
        assertEquals(1, sent(MessageType.USER_INFO).size());
        deliver(MessageType.USER_INFO, new CGNetworkPlayerSerializable("Bob", 2, false));
        // Once Bob's info is in, the versus screen shows both players with their levels.
        assertTrue(texts().containsAll(List.of("Bob (Amateur)", "VS", "Player (Beginner)")));
        tapButton("OK");
        // OK sends the app's READY_MATCH, and Bob's reply then lets the host deal.
        assertEquals(1, sent(MessageType.READY_MATCH).size());
        deliver(MessageType.READY_MATCH, new CGReadyMatchEntity(true));
        idle(2);

        // The first DECK message carries the host's full 40-card deck in dealing order.
        CGDeckSerializable dealt = ((CGNetworkDeckSerializable) sent(MessageType.DECK).get(0).getDataObject()).getDeckSerializable();
        assertEquals(40, dealt.getCards().size());
        assertEquals(3, game().firstHand.getCards().size());
        assertEquals(3, game().secondHand.getCards().size());
        // Six cards go into the two hands, so the seventh sent card, index 6, ends as the last of
        // the 34 left in the deck, index 33, where the briscola lies.
        CGCardSerializable last = (CGCardSerializable) dealt.getCards().get(6);
        assertEquals(last.getSuit(), game().deck.getCards().get(33).getSuit());
        assertEquals(last.getValue(), game().deck.getCards().get(33).getValue());

        // One trick: the app's move goes out, Bob's comes in and is played by his hand.
        if (playHumanCard()) {
            playBobsCard();
        } else {
            playBobsCard();
            assertTrue(playHumanCard());
        }
        // Only the app's own move is sent out, and Bob's delivered move is not sent back. The
        // trick's two cards went to its taker and each hand drew one, so the deck falls from 34 to
        // 32.
        assertEquals(1, sent(MessageType.MOVE).size());
        assertEquals(2, game().firstHand.getTakenCount() + game().secondHand.getTakenCount());
        assertEquals(32, game().deck.getCardCount());
    }

    @Test
    public void asClientTheAppDealsFromTheHostsDeck() {
        goOnline();
        remote().connectRemote("Bob", false);
        idle(0.5);
        // As client the app stays silent until Bob's info arrives, then answers with exactly one
        // USER_INFO.
        assertTrue(sent(MessageType.USER_INFO).isEmpty());
        deliver(MessageType.USER_INFO, new CGNetworkPlayerSerializable("Bob", 2, false));
        assertEquals(1, sent(MessageType.USER_INFO).size());
        tapButton("OK");
        deliver(MessageType.READY_MATCH, new CGReadyMatchEntity(true));
        // The host deck is built suit by suit from 10 down to 1, so it opens with the 10, 9, 8, 7,
        // 6, 5 and 4 of the first suit, COPPE.
        ArrayList<CGCardSerializable> order = new ArrayList<CGCardSerializable>();
        for (CGCard.CardSuit suit : CGCard.CardSuit.values()) {
            for (int value = 10; value >= 1; value--) {
                order.add(new CGCardSerializable(suit, value));
            }
        }
        deliver(MessageType.DECK, new CGNetworkDeckSerializable(true, new CGDeckSerializable(order)));
        idle(2);
        // The app's player deals, so Bob draws the first three cards of his deck.
        assertEquals(List.of("7 of COPPE", "6 of COPPE", "5 of COPPE"), names(game().firstHand.getCards()));
        // After the 10, 9 and 8 go to Bob and the 7, 6 and 5 to the app's hand, the seventh card,
        // the 4, lies at index 33 as the briscola.
        assertEquals("4 of COPPE", game().deck.getCards().get(33).getName());
    }

    private static List<String> names(List<CGCard> cards) {
        List<String> names = new ArrayList<String>();
        for (CGCard card : cards) {
            names.add(card.getName());
        }
        return names;
    }

    @Test
    public void theTurnTimerShowsTheLastTenSecondsThenTimesOut() {
        goOnline();
        meetBob(true);
        // In this opening position Bob's card is delivered first, before the clock is watched.
        if (game().table.getCards().isEmpty() && game().currentHand == game().firstHand) {
            playBobsCard();
        }
        // Fifteen seconds in, the countdown is still above ten and must not be shown.
        idle(15);
        assertFalse(texts().contains("15"));
        // Seven more seconds make 22, leaving 8 of the 30; the check below also accepts 7 in case
        // the display has already ticked on.
        idle(7);
        // The 30-second countdown has passed 10 and shows what is left.
        assertTrue(texts().toString(), texts().contains("8") || texts().contains("7"));
        idle(8);
        // Eight more seconds reach 30, and the timeout message must be on screen.
        assertTrue(texts().contains(this.controller.get().getString(R.string.helper_alert_messagenewgamemultiplayertimeout, 2)));
        tapButton("OK");
        tapButton("OK");
        idle(1);
        // Once both dialogs are closed, the single-player game is back in place.
        assertTrue(game() instanceof BPSinglePlayerGame);
    }

    /**
     * The online game ends with the message shown; its buttons lead back to the saved game.
     */
    private void endOnline(Runnable ending, int message, String... buttons) {
        startSinglePlayer();
        // The human's hand is recorded before going online, so the end can show that the same
        // single-player game was restored rather than a new one dealt.
        List<String> hand = names(game().firstHand.getCards());
        tapButton("Menu");
        tapButton("Play online");
        meetBob(true);
        ending.run();
        idle(0.5);
        // The expected text is the message formatted with 2, and on failure the screen texts are
        // printed.
        assertTrue(texts().toString(), texts().contains(this.controller.get().getString(message, 2)));
        for (String button : buttons) {
            tapButton(button);
        }
        idle(1);
        assertTrue(game() instanceof BPSinglePlayerGame);
        assertEquals(hand, names(game().firstHand.getCards()));
        ViewGroup banner = this.controller.get().findViewById(R.id.banner_container);
        // Ending the online game also swaps the banner back to the offline slot.
        assertEquals(Slot.SlotType.BANNER_OFFLINE, banner.getChildAt(0).getTag());
    }

    @Test
    public void anOpponentLeavingAStartedMatchAbandonsIt() {
        endOnline(() -> remote().leave(), R.string.helper_alert_messagenewgamemultiopponentabandon, "OK", "OK");
    }

    @Test
    public void aConnectionErrorEndsTheOnlineGame() {
        endOnline(() -> remote().fail(), R.string.helper_alert_messagenewgamemultiplayererror, "Close", "OK");
    }

    @Test
    public void aDisconnectEndsTheOnlineGame() {
        endOnline(() -> remote().drop(), R.string.helper_alert_messagenewgamemultiplayerresume, "OK");
    }

    @Test
    public void afterAGameBothSidesContinueIntoTheNextOne() {
        goOnline();
        meetBob(true);
        // Matches are played until the game end offers New game, with 8 as a bound; after each
        // Continue that does not end the game, Bob's READY_MATCH starts the next match.
        for (int match = 0; match < 8 && !texts().contains("New game"); match++) {
            playOnlineMatch();
            tapButton("Continue");
            idle(0.5);
            if (!texts().contains("New game")) {
                deliver(MessageType.READY_MATCH, new CGReadyMatchEntity(true));
                idle(2);
            }
        }
        tapButton("New game");
        idle(0.5);
        tapButton("OK");
        // New game followed by OK sends exactly one CONTINUE to Bob.
        assertEquals(1, sent(MessageType.CONTINUE).size());
        int infos = sent(MessageType.USER_INFO).size();
        // Bob's CONTINUE makes the app send its player info once more and start a fresh
        // multiplayer game.
        deliver(MessageType.CONTINUE, new CGContinueEntity(true));
        assertEquals(infos + 1, sent(MessageType.USER_INFO).size());
        assertTrue(game() instanceof MultiPlayerGame);
        assertFalse(game().isEnded());
    }

    @Test
    public void invitesAreOfferedOnceAndTheNamedOneIsAccepted() {
        start();
        // Carol invites before Play is tapped, and afterwards her invite must be on screen exactly
        // once.
        remote().invite("Carol");
        idle(0.5);
        tapButton("Play");
        idle(1);
        String carol = this.controller.get().getString(R.string.helper_alert_messagenewgamemultiplayerinvite, "Carol");
        assertEquals(1, Collections.frequency(texts(), carol));
        tapButton("Decline");
        remote().invite("Dave");
        idle(0.5);
        assertTrue(texts().contains(this.controller.get().getString(R.string.helper_alert_messagenewgamemultiplayerinvite, "Dave")));
        // Accepting Dave's invite records him as the accepted inviter and makes the game a
        // multiplayer one, while Carol's declined invite is gone.
        tapButton("Accept");
        idle(0.5);
        assertEquals("Dave", remote().getAcceptedInviter());
        assertTrue(game() instanceof MultiPlayerGame);
        assertFalse(texts().contains(carol));
    }
}
