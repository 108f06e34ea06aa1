package com.garretia.briscolapro.game.online;

import com.garretia.briscolapro.game.BriscolaPlayer;
import com.garretia.briscolapro.game.GameTable;
import com.garretia.briscolapro.game.MatchController;
import com.garretia.briscolapro.game.MatchListener;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.cardgames.game.Deck;
import com.garretia.cardgames.game.network.CGNetworkDeckSerializable;
import com.garretia.cardgames.game.network.CGNetworkMessage;
import com.garretia.cardgames.helper.AnalyticsHelper;
import com.garretia.cardgames.manager.NetworkManager;

/**
 * Each match deals from the deck the host shuffles. The client plays with the copy it received in
 * the DECK message.
 */
public class MultiPlayerMatch extends MatchController
{
	private boolean matchActive = false;

	public boolean isMatchActive()
	{
		return matchActive;
	}

	/**
	 * Costruttore
	 * 
	 * @param player
	 *            Player
	 * @param opponent
	 *            Avversario
	 * @param startingHand
	 *            Il player che inizia il match
	 * @param deck
	 *            Mazzo
	 * @param table
	 *            Area di gioco
	 * @param listener
	 */
	public MultiPlayerMatch(OnlinePlayer player, OnlineOpponentPlayer opponent, BriscolaPlayer startingHand, Deck deck,
			GameTable table, MatchListener listener)
	{
		super(player, opponent, startingHand, deck, table, listener);
	}

	@Override
	public void onMatchStart()
	{
		android.util.Log.d("Card Games", "BPMultiPlayerMatch:start");
		AnalyticsHelper.track("game/match/start");
		// While this is true, MultiPlayerGame drops USER_INFO, DECK and READY_MATCH messages.
		matchActive = true;

		// mischia le carte
		if (NetworkManager.getInstance().isHost())
		{
			// Only the host shuffles. The flag it sends is from the client's side: true means the
			// client's local player is the one to start.
			deck.shuffle();

			// crea l'oggetto da passare al client
			CGNetworkDeckSerializable deckData = new CGNetworkDeckSerializable(!BPGameManager
					.getInstance().isPlayerFirst(), deck.toSerializable());

			// invia i dati al client
			CGNetworkMessage message = new CGNetworkMessage(CGNetworkMessage.MessageType.DECK, deckData);
			// The deck goes out before the first move is requested, so the client can rebuild the
			// same order.
			NetworkManager.getInstance().sendMessage(message);
		}

		// notifica player impegnato
		startingHand.passTurn();
	}

	/**
	 * The first branch runs only when at most four cards are held in total and either no cards are
	 * held or the deck still has cards. For example, 3 + 1 cards with 6 left in the deck alternate
	 * turns, while 2 + 2 with an empty deck fall through to the count comparison.
	 */
	@Override
	public void onTurnRequested()
	{
		// controlla le carte rimanenti per la formula di gioco
		if ((player.getCardCount() + opponent.getCardCount()) <= 4
				&& ((player.getCardCount() + opponent.getCardCount()) > 4
						|| (player.getCardCount() + opponent.getCardCount()) <= 0 || deck.getCardCount() != 0))
		{
			// alternativamente nei turni
			if (deck.getCardCount() > 0)
			{
				// controlla chi è il proprietario del turno precedente
				if (player == currentHand)
				{
					// tocca all'avversario
					opponent.passTurn();
				}
				else if (opponent == currentHand)
				{
					// tocca al giocatore
					player.passTurn();
				}
			}
			else
			{
				// Reached only when both hands and the deck are empty.
				matchActive = false;
				displayEndMatchView();
			}
		}
		else if (player.getCardCount() > opponent.getCardCount())
		{
			// notifica il turno
			showTurn(true);
			player.onTurnStarted();
		}
		else if (player.getCardCount() < opponent.getCardCount())
		{
			showTurn(false);
			opponent.onTurnStarted();
		}
		else
		{
			// notifica l'inizio del turno
			if (player == currentHand)
			{
				showTurn(true);
			}
			else if (opponent == currentHand)
			{
				showTurn(false);
			}
			currentHand.onTurnStarted();
		}
	}

	@Override
	public void dispose()
	{
		matchActive = false;
		super.dispose();
	}

	@Override
	public void onMoveStarted(BriscolaPlayer player)
	{
		// richiedi un nuovo turno
		super.onMoveStarted(player);

		// muovi l'indicatore sull'avversario
		moveIndicatorToOpponent();
	}
}
