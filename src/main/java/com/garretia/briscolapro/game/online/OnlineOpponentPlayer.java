package com.garretia.briscolapro.game.online;

import com.garretia.briscolapro.game.BriscolaPlayer;
import com.garretia.briscolapro.game.GameTable;
import com.garretia.briscolapro.game.PlayerMove;
import com.garretia.briscolapro.game.RobotPlayer;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.Deck;
import com.garretia.cardgames.game.network.CGNetworkMessage;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.game.serializable.CGMoveSerializable;
import com.garretia.cardgames.manager.NetworkListener;
import com.garretia.cardgames.manager.NetworkManager;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;

/**
 * The remote player's turns are driven only by incoming MOVE messages.
 */
public class OnlineOpponentPlayer extends RobotPlayer implements NetworkListener
{
	/**
	 * Costruttore
	 * 
	 * @param rect
	 *            Rect
	 * @param deck
	 *            Deck da usare
	 * @param offsetX
	 *            Offset delle carte
	 * @param offsetY
	 *            Offset delle carte
	 * @param table
	 *            Tavolo
	 * @param opponent
	 *            Avversario
	 */
	public OnlineOpponentPlayer(Rectangle rect, Deck deck, float offsetX, float offsetY, GameTable table,
			BriscolaPlayer opponent)
	{
		super(rect, deck, offsetX, offsetY, table, opponent);
		NetworkManager.getInstance().addListener(this);
	}

	/**
	 * Left empty on purpose. The turn moves on only when applyOpponentMove runs after a MOVE
	 * message.
	 */
	@Override
	public void onTurnStarted()
	{
		// non fa nulla: il turno procede alla ricezione della mossa via rete
	}

	/**
	 * Trova la carta corretta e gioca il turno con questa
	 * 
	 * @param move
	 */
	public void applyOpponentMove(CGMoveSerializable move)
	{
		// recupera la carta del player (originale) corrispondente all'oggetto
		// remoto
		CGCardSerializable inputCard = move.getPlayerCard();
		// Remote cards arrive as copies. Each one is matched by suit and value to the local
		// instance with the same suit and value.
		ArrayList<CGCardSerializable> tableCards = move.getTableCards();

		// trova la carta
		CGCard playerCard = null;
		ArrayList<CGCard> possibleCards = null;
		ArrayList<CGCard> cardsOnTable = null;

		// determina le carte da tenere
		cardsOnTable = table.getCards();
		possibleCards = new ArrayList<CGCard>();
		for (CGCard c : getCards())
		{

			// controlla se è la carta
			if (c.getSuit() == inputCard.getSuit() && c.getValue() == inputCard.getValue())
			{
				// usa la carta come mossa
				playerCard = c;
				// If no held card matches, playerCard stays null.
				break;
			}
		}

		// converti la carta
		for (CGCardSerializable c : tableCards)
		{
			for (CGCard k : cardsOnTable)
			{
				// controlla se è la carta
				if (k.getSuit() == c.getSuit() && k.getValue() == c.getValue())
				{
					possibleCards.add(k);
					break;
				}
			}
		}

		// controlla le carte
		PlayerMove playerMove;
		// beats is called only when at least one table card matched. A capture is built when
		// nothing matched or when the played card beats the first match.
		if (possibleCards.size() == 0 || (possibleCards.size() > 0 && beats(playerCard, possibleCards.get(0))))
		{
			playerMove = new PlayerMove(playerCard, possibleCards);
		}
		else
		{
			playerMove = new PlayerMove(playerCard);
		}

		// prosegui normalmente
		super.makeMove(playerMove);

		android.util.Log.d("Card Games", "BPOnlineOpponentPlayer:makeMove");
		android.util.Log.d("Card Games", playerMove.describeMove());
	}

	@Override
	public void completeMove()
	{
	}

	/**
	 * Each instance registers itself in its constructor, so it must be released to stop receiving
	 * moves.
	 */
	@Override
	public void release()
	{
		// rimuove il listener di rete
		NetworkManager.getInstance().removeListener(this);
		super.release();
	}

	@Override
	protected void updateMatchValues()
	{
		// aggiorna i punteggi del match
		getMatchPoint().countPoints(takenCards);

		android.util.Log.d("Card Games", "BPOnlineOpponentPlayer:updateMatchValues");
		android.util.Log.d("Card Games", getMatchPoint().describe());
	}

	@Override
	public void onNetworkMessage(CGNetworkMessage message, String senderID)
	{
		switch (message.getType())
		{
			// applica la mossa dell'avversario
			case MOVE:
				applyOpponentMove((CGMoveSerializable) message.getDataObject());
			break;

			default:
			break;
		}
	}
}
