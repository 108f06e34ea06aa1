package com.garretia.briscolapro.game.online;

import com.garretia.briscolapro.R;
import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.briscolapro.session.GameResultManager;
import com.garretia.briscolapro.dialog.EndGameDialog;
import com.garretia.briscolapro.game.AbstractPlayer;
import com.garretia.briscolapro.game.MatchController;
import com.garretia.briscolapro.game.PlayerStateListener;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.game.network.CGNetworkDeckSerializable;
import com.garretia.cardgames.game.network.CGNetworkMessage;
import com.garretia.cardgames.game.network.CGNetworkPlayerSerializable;
import com.garretia.cardgames.game.network.CGReadyMatchEntity;
import com.garretia.cardgames.helper.AlertDialog;
import com.garretia.cardgames.helper.DialogListener;
import com.garretia.cardgames.helper.AnalyticsHelper;
import com.garretia.cardgames.manager.CGFontManager;
import com.garretia.cardgames.manager.CGGraphicManager;
import com.garretia.cardgames.manager.CGSoundManager;
import com.garretia.cardgames.manager.GameScene;
import com.garretia.cardgames.manager.NetworkListener;
import com.garretia.cardgames.manager.NetworkManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public class MultiPlayerGame extends AbstractPlayer implements DialogListener, NetworkListener
{
	Text timerText;
	private boolean matchStarted;
	private boolean localReady;
	private boolean remoteReady;

	private AlertDialog alertDialog;
	private AlertDialog matchDialog;

	/**
	 * Reports whether a match has been started since construction or since the last dispose.
	 */
	public boolean isMatchStarted()
	{
		return matchStarted;
	}

	/**
	 * Costruttore
	 * 
	 * @param listener
	 * @param targetScore
	 * @param level
	 */
	public MultiPlayerGame(PlayerStateListener listener, int targetScore, int level, boolean hintEnabled,
			boolean chatEnabled, int rules)
	{
		super(listener, targetScore, level, hintEnabled, chatEnabled, rules);
		// Registered here and removed in dispose, so every instance must be disposed to stop
		// receiving network messages.
		NetworkManager.getInstance().addListener(this);
		matchStarted = false;
		localReady = false;
		remoteReady = false;
	}

	@Override
	public void start()
	{
		android.util.Log.d("Card Games", "BPMultiPlayerGame:start");
		AnalyticsHelper.track("game/start/online");

		// resetta gli scores
		GameResultManager.getInstance().startTracking();

		// mostra il messaggio di connessione
		alertDialog = new AlertDialog(CGMainActivity.getInstance().getString(
				R.string.helper_alert_messagenewgamemultiplayerconnection), null, null, GameScene.getInstance(), null);
		alertDialog.showWithButtons();
	}

	/**
	 * Closes any open dialog. If a match had started and no result is stored yet, it records a
	 * loss with score 0. The ended flag keeps this and displayEndGameView from both saving a result.
	 */
	@Override
	public void abort()
	{
		if (alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}

		if (matchDialog != null)
		{
			matchDialog.dismiss();
			matchDialog = null;
		}

		android.util.Log.d("Card Games", "VPMultiPlayerGame:abort");
		if (matchStarted && !ended)
		{

			// considera la partita persa
			GameResultManager.getInstance().saveResult(false, 0);
			ended = true;
		}
	}

	/**
	 * Mirror of abort, but it records a win worth targetScore if a started game has no
	 * stored result yet.
	 */
	public void leave()
	{
		if (alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}

		if (matchDialog != null)
		{
			matchDialog.dismiss();
			matchDialog = null;
		}

		android.util.Log.d("Card Games", "BPMultiPlayerGame:leave");
		if (matchStarted && !ended)
		{

			// considera la partita vinta
			GameResultManager.getInstance().saveResult(true, targetScore);
			ended = true;
		}
	}

	/**
	 * Only the last ten seconds are shown. The countdown text then replaces the overlay sprite,
	 * and each call plays the timer sound.
	 */
	public void updateTimer(int remaining)
	{
		if (remaining <= 10)
		{
			CGSoundManager.getInstance().play(CGSoundManager.SoundType.TIMER);
			timerText.setText(String.valueOf(remaining));
			timerText.setVisible(true);
			overlaySprite.setVisible(false);
		}
	}

	/**
	 * Puts the text back to the full 30 seconds, hidden, with the overlay visible again.
	 */
	public void resetTimer()
	{
		timerText.setText(String.valueOf(30));
		timerText.setVisible(false);
		overlaySprite.setVisible(true);
	}

	@Override
	public void dispose()
	{
		// The listener is removed first so no message can reach a game that is being torn down.
		NetworkManager.getInstance().removeListener(this);
		matchStarted = false;
		localReady = false;
		remoteReady = false;

		if (alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}

		if (matchDialog != null)
		{
			matchDialog.dismiss();
			matchDialog = null;
		}

		super.dispose();

		if (timerText != null)
		{
			// Detaching is deferred to the update thread so the text is not removed while the
			// engine is walking the scene.
			CGMainActivity.getInstance().runOnUpdateThread(new Runnable()
			{
				@Override
				public void run()
				{
					timerText.detachSelf();
					timerText.dispose();
					timerText = null;
				}
			});
		}
	}
	
	/**
	 * secondHand takes firstHand as its opponent in its constructor, so the player panel must be
	 * built first.
	 */
	@Override
	protected void createHands()
	{
		// crea le aree di gioco
		createPlayerPanel();
		createOpponentPanel();

		// aggiorna l'avversario
		firstHand.setOpponent(secondHand);
	}

	private void createPlayerPanel()
	{
		// crea e registra il rect del player
		Rectangle playerRect = new Rectangle(CGMainActivity.getInstance().getLayout()
				.getPlayerAreaX(), CGMainActivity.getInstance().getLayout().getPlayerAreaY(), CGMainActivity
				.getInstance().getLayout().getPlayerAreaWidth(), CGMainActivity.getInstance().getLayout().getPlayerAreaHeight(),
				CGMainActivity.getInstance().getVertexBufferObjectManager());

		// crea il player
		float offsetX = CGMainActivity.getInstance().getLayout().getPlayerX();
		float offsetY = CGMainActivity.getInstance().getLayout().getPlayerY();
		firstHand = new OnlinePlayer(playerRect, deck, offsetX, offsetY, table);
	}

	private void createOpponentPanel()
	{
		// crea e registra il rect dell'avversario
		Rectangle opponentRect = new Rectangle(CGMainActivity.getInstance().getLayout()
				.getOpponentAreaX(), CGMainActivity.getInstance().getLayout().getOpponentAreaY(), CGMainActivity
				.getInstance().getLayout().getOpponentAreaWidth(), CGMainActivity.getInstance().getLayout()
				.getOpponentAreaHeight(), CGMainActivity.getInstance().getVertexBufferObjectManager());

		// crea l'avversario
		float offsetX = CGMainActivity.getInstance().getLayout().getOpponentX();
		float offsetY = CGMainActivity.getInstance().getLayout().getOpponentY();
		secondHand = new OnlineOpponentPlayer(opponentRect, deck, offsetX, offsetY, table, firstHand);
	}
	
	@Override
	protected void createBackgroundSprite()
	{
		super.createBackgroundSprite();
		
		// crea lo sprite e il testo del timer
		final ITextureRegion overlayRegion = CGGraphicManager.getInstance().getTextureRegion(CGGraphicManager.TextureType.GAME, 23);
		overlaySprite = new Sprite(backgroundSprite.getWidth() * 0.5f, backgroundSprite.getHeight() * 0.45f, overlayRegion, CGMainActivity
				.getInstance().getVertexBufferObjectManager());
		backgroundSprite.attachChild(overlaySprite);

		// Starts hidden with the full 30 seconds. updateTimer and resetTimer switch between this
		// text and overlaySprite.
		timerText = new Text(overlaySprite.getWidth() * 0.5f, overlaySprite.getHeight() * 0.5f, CGFontManager.getInstance()
				.getFont(CGFontManager.FontWeight.REGULAR, CGFontManager.FontSize.SIZE_11), String.valueOf(30), CGMainActivity.getInstance()
				.getVertexBufferObjectManager());
		timerText.setColor(ThemeColors.TIMER_COLOR);
		timerText.setVisible(false);
		backgroundSprite.attachChild(timerText);
	}

	/**
	 * A tie counts as a loss and earns no bonus. The bonus comes from level, which holds the
	 * opponent's level once USER_INFO has arrived.
	 */
	@Override
	protected void displayEndGameView()
	{
		int score = 0;
		int bonus = 0;
		boolean winner = true;

		// controlla chi ha vinto e calcola il bonus del livello
		if (firstHand.getMatchPoint().getPoints() > secondHand.getMatchPoint().getPoints())
		{
			winner = true;
			bonus = BPGameManager.getInstance().getLevelBonus(level);
		}
		else
		{
			winner = false;
		}

		// salva il risultato
		if (ended == false)
		{
			// The stored score includes the bonus. For example, 70 points and a bonus of 10 save
			// 80, while the dialog gets 70 and 10 separately.
			score = firstHand.getMatchPoint().getPoints() + bonus;
			GameResultManager.getInstance().saveResult(winner, score, secondHand.getMatchPoint().getPoints() == 0);
			ended = true;
		}
		// Recomputed without the bonus because the end dialog receives the bonus as its own
		// argument.
		score = firstHand.getMatchPoint().getPoints();

		// notifica l'handler
		notifyGameEnding(this);

		// pulisce i layer
		BPLayerManager.getInstance().clearLayers();

		android.util.Log.d("Card Games", "BPMultiPlayerGame:displayEndGameView isPlayerWinner: " + winner);
		resultView = new EndGameDialog(GameScene.getInstance(), this);
		resultView.setResult(winner, score, bonus);
		resultView.show();
	}

	/**
	 * The old match is disposed before the new one is built, so only one MultiPlayerMatch is ever
	 * live.
	 */
	@Override
	protected void refreshMatch()
	{
		if (match != null)
		{
			match.dispose();
			match = null;
		}
		// Both ready flags are cleared, so the next match again needs a fresh ready signal from
		// each side.
		matchStarted = true;
		localReady = false;
		remoteReady = false;

		if (alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}

		// matchNumber grows by one for each match started.
		matchNumber++;
		match = new MultiPlayerMatch((OnlinePlayer) firstHand, (OnlineOpponentPlayer) secondHand, currentHand, deck,
				table, this);
		match.onMatchStart();
	}

	/**
	 * Messages that arrive while a match is active are dropped in every case, so the handshake can
	 * only run between matches.
	 */
	@Override
	public void onNetworkMessage(CGNetworkMessage message, String senderID)
	{
		CGNetworkMessage msg = null;
		switch (message.getType())
		{
			case USER_INFO:
				if (match != null && ((MultiPlayerMatch) match).isMatchActive())
				{
					break;
				}

				// riceve il livello dell'avversario
				CGNetworkPlayerSerializable remotePlayer;
				remotePlayer = (CGNetworkPlayerSerializable) message.getDataObject();

				// se è il client, risponde al messaggio mandando le sue info
				if (!NetworkManager.getInstance().isHost())
				{

					// The client answers with its own level. This reply is built before level
					// is overwritten with the opponent's level further down.
					CGNetworkPlayerSerializable data = new CGNetworkPlayerSerializable(
							NetworkManager.getInstance().getPlayerName(), getLevel(), false);
					msg = new CGNetworkMessage(CGNetworkMessage.MessageType.USER_INFO, data);
					NetworkManager.getInstance().sendMessage(msg);
				}

				// presenta la matchView (host e client)
				if (alertDialog != null)
				{
					alertDialog.dismiss();
					alertDialog = null;
				}

				// prepara testo
				String rightButtonText = NetworkManager.getInstance().getRemoteName() + " ("
						+ BPGameManager.getInstance().getLevelName(remotePlayer.getPlayerLevel()) + ")";
				String midText = "VS";
				String leftButtonText = NetworkManager.getInstance().getPlayerName() + " ("
						+ BPGameManager.getInstance().getOwnLevelName() + ")";

				// Accepting this dialog calls onDialogOk and marks the local side ready.
				// Cancelling it calls cancelMatch.
				matchDialog = new AlertDialog(rightButtonText, midText, leftButtonText, CGMainActivity.getInstance()
						.getString(R.string.helper_alert_cancelbutton), CGMainActivity.getInstance().getString(
						R.string.helper_alert_okbutton), GameScene.getInstance(), this);
				matchDialog.showWithButtons();

				// salva il livello avversario
				level = remotePlayer.getPlayerLevel();
			break;

			case DECK:
				if (match != null && ((MultiPlayerMatch) match).isMatchActive())
				{
					break;
				}

				if (alertDialog != null)
				{
					alertDialog.dismiss();
					alertDialog = null;
				}

				// controlla di essere il client
				if (!NetworkManager.getInstance().isHost())
				{
					// Only the client acts on DECK. It takes the host's shuffled deck and the
					// dealer choice, then starts its match.
					CGNetworkDeckSerializable deckData = (CGNetworkDeckSerializable) message.getDataObject();
					currentHand = deckData.getIsPlayerDealer() ? firstHand : secondHand;
					deck.restoreFrom(deckData.getDeckSerializable());

					// comincia la partita
					refreshMatch();
				}
			break;

			case READY_MATCH:
				if (match != null && ((MultiPlayerMatch) match).isMatchActive())
				{
					break;
				}

				// l'altro player è pronto
				if (alertDialog != null)
				{
					alertDialog.dismiss();
					alertDialog = null;
				}

				// Whichever side becomes ready second finishes the handshake. The host starts the
				// match itself, and the client confirms and waits for DECK.
				remoteReady = true;
				if (localReady)
				{

					// se sono host, avvio il match
					if (NetworkManager.getInstance().isHost())
					{
						refreshMatch();
					}

					// se sono client, segnalo di essere pronto
					else
					{
						// invia lo stato "ready"
						CGReadyMatchEntity data = new CGReadyMatchEntity(true);
						msg = new CGNetworkMessage(CGNetworkMessage.MessageType.READY_MATCH, data);
						NetworkManager.getInstance().sendMessage(msg);

						// attendo che il match host venga avviato
						alertDialog = new AlertDialog(String.format(CGMainActivity.getInstance().getString(
								R.string.helper_alert_messagenewgamemultiplayerwait), NetworkManager.getInstance()
								.getRemoteName()), null, null, GameScene.getInstance(), null);
						alertDialog.showWithButtons();
					}
				}
			break;

			default:
			break;
		}
	}

	/**
	 * Uses the same ready rule as READY_MATCH. Only the host calls refreshMatch, and the client
	 * waits for the deck.
	 */
	@Override
	public void onDialogOk(AlertDialog dialog)
	{
		// localPlayer ready to start
		if (dialog == matchDialog)
		{
			// Clearing the reference first keeps a later dismiss from acting on a dialog that is
			// already closed.
			matchDialog = null;
			localReady = true;
			if (remoteReady)
			{

				// se sono host, avvio il match
				if (NetworkManager.getInstance().isHost())
				{
					refreshMatch();
				}

				// se sono client, segnalo di essere pronto
				else
				{
					// invia lo stato "ready"
					CGReadyMatchEntity data = new CGReadyMatchEntity(true);
					CGNetworkMessage msg = new CGNetworkMessage(CGNetworkMessage.MessageType.READY_MATCH, data);
					NetworkManager.getInstance().sendMessage(msg);

					// attendo che il match host venga avviato
					alertDialog = new AlertDialog(String.format(CGMainActivity.getInstance().getString(
							R.string.helper_alert_messagenewgamemultiplayerwait), NetworkManager.getInstance()
							.getRemoteName()), null, null, GameScene.getInstance(), null);
					alertDialog.showWithButtons();
				}
			}

			// altrimenti, invio lo stato "ready"
			else
			{
				// invia lo stato "ready"
				CGReadyMatchEntity data = new CGReadyMatchEntity(true);
				CGNetworkMessage msg = new CGNetworkMessage(CGNetworkMessage.MessageType.READY_MATCH, data);
				NetworkManager.getInstance().sendMessage(msg);

				// attendo che il match host venga avviato
				alertDialog = new AlertDialog(String.format(CGMainActivity.getInstance().getString(
						R.string.helper_alert_messagenewgamemultiplayerwait), NetworkManager.getInstance()
						.getRemoteName()), null, null, GameScene.getInstance(), null);
				alertDialog.showWithButtons();
			}
		}
	}

	@Override
	public void onDialogCancel(AlertDialog dialog)
	{
		if (dialog == matchDialog)
		{
			matchDialog = null;

			// cancella il match
			NetworkManager.getInstance().cancelMatch();
		}
	}

	/**
	 * A new match starts only while the round is undecided. The ready exchange then runs again
	 * without a dialog.
	 */
	@Override
	public void onMatchFinished(MatchController match)
	{
		super.onMatchFinished(match);

		// prosegue solo se la partita non è decisa
		if (!isRoundDecided())
		{
			// segnala che il giocatore locale è pronto
			android.util.Log.d("Card Games", "check" + localReady + remoteReady);
			localReady = true;
			if (remoteReady)
			{

				// se sono host, avvio il match
				if (NetworkManager.getInstance().isHost())
				{
					refreshMatch();
				}

				// se sono client, segnalo di essere pronto
				else
				{
					// invia lo stato "ready"
					CGReadyMatchEntity data = new CGReadyMatchEntity(true);
					CGNetworkMessage msg = new CGNetworkMessage(CGNetworkMessage.MessageType.READY_MATCH, data);
					NetworkManager.getInstance().sendMessage(msg);

					// attendo che il match host venga avviato
					alertDialog = new AlertDialog(String.format(CGMainActivity.getInstance().getString(
							R.string.helper_alert_messagenewgamemultiplayerwait), NetworkManager.getInstance()
							.getRemoteName()), null, null, GameScene.getInstance(), null);
					alertDialog.showWithButtons();
				}
			}

			// altrimenti, invio lo stato "ready"
			else
			{
				// invia lo stato "ready"
				CGReadyMatchEntity data = new CGReadyMatchEntity(true);
				CGNetworkMessage msg = new CGNetworkMessage(CGNetworkMessage.MessageType.READY_MATCH, data);
				NetworkManager.getInstance().sendMessage(msg);

				// attendo che il match host venga avviato
				alertDialog = new AlertDialog(String.format(CGMainActivity.getInstance().getString(
						R.string.helper_alert_messagenewgamemultiplayerwait), NetworkManager.getInstance()
						.getRemoteName()), null, null, GameScene.getInstance(), null);
				alertDialog.showWithButtons();
			}
		}
	}
}
