package com.garretia.briscolapro.game.online;

import com.garretia.briscolapro.game.GameTable;
import com.garretia.briscolapro.game.HumanPlayer;
import com.garretia.briscolapro.game.PlayerMove;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.Deck;
import com.garretia.cardgames.game.network.CGNetworkMessage;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.game.serializable.CGMoveSerializable;
import com.garretia.cardgames.manager.NetworkManager;
import com.garretia.cardgames.manager.TurnListener;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;

/**
 * Sends each local move to the remote side and limits every turn to 30 seconds.
 */
public class OnlinePlayer extends HumanPlayer implements TurnListener
{

	TimerHandler turnTimer;
	int secondsLeft;

	public OnlinePlayer(Rectangle rect, Deck deck, float offsetX, float offsetY, GameTable table)
	{
		super(rect, deck, offsetX, offsetY, table);
		NetworkManager.getInstance().addListener(this);
	}

	/**
	 * The timer starts only after the possible moves are listed and the trick start is announced.
	 */
	@Override
	public void onTurnStarted()
	{
		pendingMoves = listPossibleMoves();

		enableCards(true);

		// avvia il timer del turno
		startTimer();
	}

	@Override
	public void onMessageText(String text)
	{
	}

	/**
	 * Stops the turn timer.
	 */
	@Override
	public void getRemainingCards()
	{
		// ferma il timer
		stopTimer();
	}

	@Override
	public void completeMove()
	{
	}

	@Override
	public void notifyTurnStart()
	{
	}

	@Override
	public void notifyTurnEnd()
	{
	}

	/**
	 * The timer is stopped before the listener is removed, so no tick outlives the player.
	 */
	@Override
	public void release()
	{
		// ferma il timer
		stopTimer();

		// rimuove il listener di rete
		NetworkManager.getInstance().removeListener(this);

		// procedi
		super.release();
	}

	/**
	 * The move is sent before the local state advances in super.makeMove.
	 */
	@Override
	public void makeMove(PlayerMove move)
	{
		// ferma il timer
		stopTimer();

		// se il tavolo ha ancora carte, invia la carta giocata e le carte del tavolo
		if (move.getTableCardCount() <= 1 && table.getCardCount() != 0)
		{
			// prepara i dati
			ArrayList<CGCardSerializable> tableCards = new ArrayList<CGCardSerializable>();
			for (CGCard c : table.getCards())
			{
				tableCards.add(c.toSerializable());
			}

			// costruisci i dati da inviare
			CGNetworkMessage msg;
			// With at most one table card taken and cards still on the table, the message carries
			// every table card in place of the taken cards.
			CGMoveSerializable moveData = new CGMoveSerializable(move.getPlayerCard().toSerializable(), tableCards);
			msg = new CGNetworkMessage(CGNetworkMessage.MessageType.MOVE, moveData);
			NetworkManager.getInstance().sendMessage(msg);
		}

		// altrimenti trasmetti la mossa al player remoto
		else
		{
			CGNetworkMessage msg = new CGNetworkMessage(CGNetworkMessage.MessageType.MOVE, move.toSerializable());
			NetworkManager.getInstance().sendMessage(msg);
		}

		// procedi normalmente
		super.makeMove(move);
	}

	@Override
	protected void updateMatchValues()
	{
		// aggiorna i punteggi del match
		getMatchPoint().countPoints(takenCards);
		android.util.Log.d("Card Games", "BPOnlinePlayer:updateMatchValues");
		android.util.Log.d("Card Games", getMatchPoint().describe());
	}

	// avvia il timer del turno (30 secondi)
	private void startTimer()
	{
		// The 30 here must match the value shown by resetTimer and createBackgroundSprite.
		secondsLeft = 30;
		// One tick per second. The handler is re-armed only while time remains, so it stops after
		// firing at zero, where the timeout is reported.
		turnTimer = new TimerHandler(1, new ITimerCallback()
		{

			@Override
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				// decrementa
				secondsLeft--;

				// notifica quando giunge a zero
				if (secondsLeft == 0)
					BPGameManager.getInstance().onMultiPlayerTimeout();

				// mostra il tempo rimanente
				if (secondsLeft <= 10)
				{
					((MultiPlayerGame) BPGameManager.getInstance().getGame()).updateTimer(secondsLeft);
				}

				// ricomincia il timer
				if (secondsLeft > 0)
				{
					turnTimer.reset();
				}
			}
		});
		CGMainActivity.getInstance().getEngine().registerUpdateHandler(turnTimer);
	}

	// ferma il timer e resetta il timer a video
	private void stopTimer()
	{
		// rilascia il timer
		if (turnTimer != null)
		{
			// Precondition: the current game must be a MultiPlayerGame, because resetTimer is
			// reached through a cast.
			CGMainActivity.getInstance().getEngine().unregisterUpdateHandler(turnTimer);
		}

		// resetta il timer a video
		((MultiPlayerGame) BPGameManager.getInstance().getGame()).resetTimer();
	}

	@Override
	public void animatePendingCards()
	{
		// ferma il timer
		stopTimer();
	}

	@Override
	public void animateTableCards()
	{
	}

}
