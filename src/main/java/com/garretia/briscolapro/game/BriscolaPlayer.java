package com.garretia.briscolapro.game;

import android.util.Log;

import com.garretia.briscolapro.session.BPGameManager;
import com.garretia.briscolapro.session.BPLayerManager;
import com.garretia.briscolapro.game.serializable.BPMatchPointSerializable;
import com.garretia.briscolapro.game.serializable.BPPlayerSerializable;
import com.garretia.cardgames.CGMainActivity;
import com.garretia.cardgames.ThemeColors;
import com.garretia.cardgames.game.CardEvent;
import com.garretia.cardgames.game.CardListener;
import com.garretia.cardgames.game.CardTable;
import com.garretia.cardgames.game.Deck;
import com.garretia.cardgames.game.CGCard;
import com.garretia.cardgames.game.CGCard.CardFace;
import com.garretia.cardgames.game.CGCard.CardOrientation;
import com.garretia.cardgames.game.CGCard.CardSuit;
import com.garretia.cardgames.game.TableListener;
import com.garretia.cardgames.game.serializable.CGCardSerializable;
import com.garretia.cardgames.game.serializable.CGMoveSerializable;
import com.garretia.cardgames.helper.ButtonClickListener;
import com.garretia.cardgames.helper.CGHelperButton;
import com.garretia.cardgames.helper.CGHelperButton.ButtonState;
import com.garretia.cardgames.helper.DialogHelper;
import com.garretia.cardgames.helper.EntityFinishedCallback;
import com.garretia.cardgames.manager.CGFontManager;
import com.garretia.cardgames.manager.CGFontManager.FontSize;
import com.garretia.cardgames.manager.CGFontManager.FontWeight;
import com.garretia.cardgames.manager.CGGraphicManager;
import com.garretia.cardgames.manager.CGGraphicManager.TextureType;
import com.garretia.cardgames.manager.CGSoundManager;
import com.garretia.cardgames.manager.CGSoundManager.SoundType;
import com.garretia.cardgames.manager.GameEventListener;
import com.garretia.cardgames.manager.GameScene;
import com.garretia.cardgames.manager.SceneTouchListener;
import com.garretia.cardgames.popup.TrickPopup;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class BriscolaPlayer extends CardEvent implements TableListener, ButtonClickListener, GameEventListener, SceneTouchListener {
    private PlayerMove pendingTrick;
    protected CGHelperButton actionButton;
    protected TrickPopup cardSelector;
    /**
     * Match points badge sprite.
     */
    Sprite pointsSprite;
    /**
     * Match points text.
     */
    Text pointsText;
    /**
     * Player x position.
     */
    protected float originX;
    /**
     * Player y position.
     */
    protected float originY;
    /**
     * Game table.
     */
    protected GameTable table;
    /**
     * The other player.
     */
    protected BriscolaPlayer opponent;
    /**
     * Player taken cards.
     */
    protected ArrayList takenCards;
    /**
     * Match points.
     */
    protected ArrayList matchPoints;
    /**
     * The last trick taken by the player.
     */
    protected CGMoveSerializable lastWinningMove;
    /**
     * Move restored from a saved state, replayed by completeMove.
     */
    protected CGMoveSerializable move;
    /**
     * Turn briscola suit.
     */
    protected CardSuit briscolaSuit;

    /**
     * Adds an event listener to the current player.
     * @param listener Object implementing the event listener interface. 
     */
    public synchronized void addPlayerListener(PlayerEventListener listener) {
        super.addListener(listener);
    }

    /**
     * Removes an event listener from the current player.
     * @param listener Object implementing the event listener interface.
     */
    public synchronized void removePlayerListener(PlayerEventListener listener) {
        super.removeListener(listener); 
    }
    
    /**
     * Triggers the onHandDealt event.
     */
    private synchronized void notifyHandDealt() {
        // Listeners are read under the same lock as addPlayerListener and removePlayerListener.
        for (CardListener listener : (ArrayList<CardListener>) getListeners(PlayerEventListener.class)) {
            ((PlayerEventListener) listener).onHandDealt(this);
        }
    }
    
    /**
     * Triggers the onMoveStarted event.
     */
    private synchronized void notifyMoveStarted() {
        for (CardListener listener : (ArrayList<CardListener>) getListeners(PlayerEventListener.class)) {
            ((PlayerEventListener) listener).onMoveStarted(this);
        }
    }
    
    /**
     * Triggers the onMoveFinished event.
     */
    private synchronized void notifyMoveFinished(boolean tookTrick) {
        for (CardListener listener : (ArrayList<CardListener>) getListeners(PlayerEventListener.class)) {
            ((PlayerEventListener) listener).onMoveFinished(this, tookTrick);
        }
    }
    
    /**
     * Triggers the onMoveRestored event.
     */
    private synchronized void notifyMoveRestored(boolean tookTrick) {
        for (CardListener listener : (ArrayList<CardListener>) getListeners(PlayerEventListener.class)) {
            ((PlayerEventListener) listener).onMoveRestored(this, tookTrick);
        }
    }

    /**
     * Sets the opponent.
     * @param opponent The opponent.
     */
    public void setOpponent(BriscolaPlayer opponent) {
        this.opponent = opponent;
    }

    /**
     * Gets the list of taken cards.
     * @return All the cards taken in all the tricks.
     */
    public ArrayList getTakenCards() {
        return takenCards;
    }
    /**
     * Gets the list of match points.
     * @return List of match points.
     */
    public ArrayList getMatchPoints() {
        return matchPoints;
    }

    /**
     * Initializes the player.
     * @param handArea The hand area.
     * @param cardBackFace The face of the hand cards.
     * @param deck The deck.
     * @param originX The x origin of the hand.
     * @param originY The y origin of the hand.
     * @param table The game table.
     * @param opponent The opponent.
     */
    public BriscolaPlayer(Rectangle handArea, CardFace cardBackFace, Deck deck, float originX, float originY, GameTable table, BriscolaPlayer opponent) {
        super(handArea, cardBackFace, deck);
        this.originX = originX;
        this.originY = originY;
        this.table = table;
        this.opponent = opponent;
        takenCards = new ArrayList();
        matchPoints = new ArrayList();
        // A single zero entry lets getMatchPoint return a value before any round ends.
        matchPoints.add(new MatchPoints(0));
        lastWinningMove = null;
        createButton();
        createCounter();
        // Registration with the managers comes last, after the button and badge exist.
        BPLayerManager.getInstance().register(this);
        BPGameManager.getInstance().addListener(this);
    }
    
    /**
     * Restores the player from a serialized instance.
     * @param source Serialized instance.
     * @param handArea The hand area.
     * @param cardBackFace The face of the hand cards.
     * @param deck The deck.
     * @param originX The x origin of the hand.
     * @param originY The y origin of the hand.
     * @param table The game table
     * @param opponent The opponent.
     */
    public BriscolaPlayer(BPPlayerSerializable source, Rectangle handArea, CardFace cardBackFace, Deck deck, float originX, float originY, GameTable table, BriscolaPlayer opponent) {
        super(source, handArea, cardBackFace, deck);
        this.originX = originX;
        this.originY = originY;
        this.table = table;
        this.opponent = opponent;
        takenCards = new ArrayList();
        CGCard card;
        for (CGCardSerializable serializable : (ArrayList<CGCardSerializable>) source.getTakenCards()) {
            // Restored taken cards are rebuilt at this player's origin.
            card = new CGCard(serializable, this.originX, this.originY);
            takenCards.add(card);
        }
        matchPoints = new ArrayList();
        for (BPMatchPointSerializable serializable : (ArrayList<BPMatchPointSerializable>) source.getMatchPoints()) {
            matchPoints.add(new MatchPoints(serializable));
        }
        if (source.getLastWinningMove() != null) {
            lastWinningMove = source.getLastWinningMove();
        }
        if (source.getMove() != null) {
            move = source.getMove();
        }
        briscolaSuit = source.getBriscolaCardSuit();
        // createButton must run before updateButtonState, and createCounter before updateCounter,
        // because the update calls use the created objects. The saved fields are already set, so
        // both show the restored state.
        createButton();
        updateButtonState();
        createCounter();
        updateCounter();
        initLayout();
        BPLayerManager.getInstance().register(this);
        BPGameManager.getInstance().addListener(this);
    }
    
    /**
     * Resets the player for a new round.
     */
    @Override
    public void reset() {
        super.reset();
        if (table.getCardCount() > 0) {
            table.getCards().clear();
        }
        // Taken cards go back into the deck before the list is cleared, so the next round starts
        // with them in the deck.
        if (takenCards.size() > 0) {
            deck.addCards(takenCards);
            takenCards.clear();
        }
        // Calculate match points
        if (!matchPoints.isEmpty()) {
            // The total is read from the current last entry before that entry may be removed. A
            // last entry of exactly 60 points is therefore replaced by the new total instead of
            // kept beside it. An empty list is left unchanged.
            int totPoints = getMatchPoint().getTotalMatches();
            MatchPoints last = (MatchPoints) matchPoints.get(matchPoints.size() - 1);
            if (last.getPoints() == 60) {
                matchPoints.remove(matchPoints.size() - 1);
            }
            matchPoints.add(new MatchPoints(totPoints));
        }
        // With pendingTrick cleared, onCardMoveStarted, onCardMoveFinished and onCardDragged ignore the
        // old trick's cards.
        if (pendingTrick != null) {
            pendingTrick.release();
            pendingTrick = null;
        }
        if (lastWinningMove != null) {
            lastWinningMove = null;
        }
        // A trick popup still open shows a trick that is gone: it closes, and its button turns
        // NORMAL, so it is disabled and hidden with the others.
        cancelSelection();
        // Runs after lastWinningMove is cleared, so a NORMAL button is disabled and hidden.
        updateButtonState();
        updateCounter();
    }

    /**
     * Passes the turn to the opponent, which requests three cards at the start of the game
     * and one card afterwards while the deck has cards left.
     */
    public void passTurn() {
        // A deck count of 40 is the full deck and 37 is the count after one three-card draw, so
        // both opening hands take three cards. After that, one card is requested per turn until
        // the deck is empty, when nothing is requested. This player listens to the opponent so
        // that onDrawFinished and onDrawRestored see its draws.
        if (deck.getCardCount() == 37 || deck.getCardCount() == 40) {
            opponent.addListener(this);
            opponent.requestCards(3);
        } else if (deck.getCardCount() > 0) {
            opponent.addListener(this);
            opponent.requestCards(1);
        }
    }

    public void makeMove(PlayerMove playerMove) {
        // notifyMoveStarted fires before pendingTrick is replaced.
        notifyMoveStarted();
        pendingTrick = playerMove;
        // A move that captures nothing while cards lie on the table slides the played card toward
        // the table, and onCardMoveFinished then gives the trick to the opponent. A single-card move
        // on an empty table is placed with playCard, and a capture slides onto the captured cards.
        if (pendingTrick.getCardCount() <= 1 && table.getCardCount() != 0) {
            if (table.getCardCount() == 0) {
                playCard(pendingTrick.getPlayerCard());
            } else {
                moveToTable(pendingTrick.getPlayerCard(), pendingTrick.getTableCards());
            }
        } else if (pendingTrick.getCardCount() == 1) {
            playCard(pendingTrick.getPlayerCard());
        } else {
            moveToTable(pendingTrick.getPlayerCard(), pendingTrick.getTableCards());
        }
    }
    
    public abstract void onTurnStarted();

    /**
     * Returns the number of taken cards.
     * @return The number of taken cards.
     */
    public int getTakenCount() {
        return takenCards.size();
    }
    
    /**
     * Sets the current turn briscola card suit.
     * @param briscolaCardSuit The briscola card suit.
     */
    public void setBriscolaSuit(CardSuit briscolaCardSuit) {
        this.briscolaSuit = briscolaCardSuit;
    }
    
    /**
     * Gets the current turn match points for the player.
     * @return The current turn match points.
     */
    public MatchPoints getMatchPoint() {
        // Returns the last entry, which holds the current round's points; an empty list throws.
        // The first constructor seeds one zero entry, so that list starts non-empty.
        if (matchPoints.size() == 1) {
            return (MatchPoints) matchPoints.get(0);
        }
        return (MatchPoints) matchPoints.get(matchPoints.size() - 1);
    }

    /**
     * Cancels the card selection in progress.
     */
    public void cancelSelection() {
        if (cardSelector != null) {
            actionButton.setState(ButtonState.NORMAL);
            actionButton.setZIndex(2);
            cardSelector.close();
            cardSelector = null;
        }
    }

    /**
     * Draws the specified number of cards.
     * @param cardCount The number of cards the player shall draw.
     */
    public void drawCards(int cardCount) {
        // cardsToDraw is a field saved by toSerializable, so completeMove can finish a draw that a
        // restored state still owes.
        BPLayerManager.getInstance().lockInput();
        cardsToDraw = cardCount;
        while (cardsToDraw > 0) {
            addCard(deck.drawCard());
            cardsToDraw--;
        }
        layoutCards();
        BPLayerManager.getInstance().unlockInput();
    }

    /**
     * Completes the pending card draw and replays the restored move.
     */
    public void completeMove() {
        // Handle card draw for the current move
        if (pendingCard != null || cardsToDraw > 0) {
            BPLayerManager.getInstance().lockInput();
            // Registered first, so the controller is among the listeners when onCardsDrawn runs.
            addListener(BPGameManager.getInstance().getGame().getController());
            if (pendingCard != null) {
                addCard(pendingCard);
                pendingCard = null;
            }
            while (cardsToDraw > 0) {
                addCard(deck.drawCard());
                cardsToDraw--;
            }
            layoutCards();
            BPLayerManager.getInstance().unlockInput();
            onCardsDrawn();
        }
        // Replay the restored move.
        if (move != null) {
            
            // DEBUG
            
            String tableText = "";
            
            for (CGCardSerializable serializable : (ArrayList<CGCardSerializable>) move.getTableCards()) {
                tableText += serializable.getValue() + " " + serializable.getSuit() + " ";
            }
            
            String moveText = "Move:\nPlayer card: NULL";
            
            if (move.getPlayerCard() != null) {
                moveText = "Move:\nPlayer card: " + move.getPlayerCard().getValue() + " " + move.getPlayerCard().getSuit() + "\nTable cards: " + tableText;
            }
            
            Log.d("Card Games", "BPPlayer:completeMove");
            Log.d("Card Games", moveText);

            // The replay has three outcomes. The player captured: the move holds table cards or no
            // played card. The card was laid on an empty table. Or nothing was captured on an
            // occupied table, and the played card and every table card go to the opponent, as
            // onCardMoveFinished does in live play.
            if (move.getTableCards().size() > 0 || table.getCardCount() == 0) {
                if (move.getPlayerCard() == null || move.getTableCards().size() != 0) {
                    // The player took the table cards, with the played card when there is one
                    if (move.getPlayerCard() != null) {
                        removeCard(move.getPlayerCard());
                        CGCard playerCard = new CGCard(move.getPlayerCard(), originX, originY);
                        takenCards.add(playerCard);
                    }
                    CGCard taken;
                    // Gather the cards on the table, if there are any
                    for (CGCardSerializable serializable : (ArrayList<CGCardSerializable>) move.getTableCards()) {
                        table.removeCard(serializable);
                        taken = new CGCard(serializable, originX, originY);
                        takenCards.add(taken);
                    }
                    // lastWinningMove is set before updateButtonState so the trick button becomes
                    // available.
                    lastWinningMove = move;
                    updateMatchValues();
                    updateCounter();
                    updateButtonState();
                    notifyMoveRestored(true);
                } else {
                    // The card is left on the empty table
                    removeCard(move.getPlayerCard());
                    table.removeCard(move.getPlayerCard());
                    CGCard tossedCard = new CGCard(move.getPlayerCard(), table.getDropArea().getX(), table.getDropArea().getY());
                    table.addCard(tossedCard);
                    notifyMoveRestored(false);
                }
            } else {
                if (table.getCardCount() == 0) {
                    removeCard(move.getPlayerCard());
                    table.removeCard(move.getPlayerCard());
                    CGCard tossedCard = new CGCard(move.getPlayerCard(), table.getDropArea().getX(), table.getDropArea().getY());
                    table.addCard(tossedCard);
                    notifyMoveRestored(false);
                } else {
                    // The opponent takes the played card and the table cards
                    removeCard(move.getPlayerCard());
                    CGCard playerCard = new CGCard(move.getPlayerCard(), opponent.originX, opponent.originY);
                    opponent.takenCards.add(playerCard);
                    CGCard taken;
                    ArrayList serializable = new ArrayList();
                    for (CGCard card : new ArrayList<CGCard>(table.getCards())) {
                        serializable.add(card.toSerializable());
                        taken = new CGCard(card.toSerializable(), opponent.originX, opponent.originY);
                        table.detachCard(card);
                        opponent.takenCards.add(taken);
                    }
                    // The opponent's last trick is rebuilt from the played card and the serialized
                    // table cards.
                    opponent.lastWinningMove = new CGMoveSerializable(move.getPlayerCard(), serializable);
                    opponent.updateMatchValues();
                    opponent.updateCounter();
                    opponent.updateButtonState();
                    notifyMoveRestored(false);
                }
            }
            
            // Release the move instance.
            move = null;
        }
    }
    
    /**
     * Releases the object from memory.
     */
    @Override
    public void release() {
        // The pending trick is resolved first, while table is still set. A card is released here
        // only when the hand does not hold it and detachCard does not report it on the table.
        if (pendingTrick != null) {
            if (pendingTrick.isSingleCard()) {
                boolean isInHand = isInHand(pendingTrick.getPlayerCard());
                if (!isInHand && !table.detachCard(pendingTrick.getPlayerCard())) {
                    pendingTrick.getPlayerCard().release();
                }
            } else {
                if (!isInHand(pendingTrick.getPlayerCard())) {
                    pendingTrick.getPlayerCard().release();
                }
                for (CGCard card : (ArrayList<CGCard>) pendingTrick.getTableCards()) {
                    if (!table.detachCard(card)) {
                        card.release();
                    }
                }
            }
            pendingTrick.release();
            pendingTrick = null;
        }
        super.release();
        BPLayerManager.getInstance().unregister(this);
        BPGameManager.getInstance().removeListener(this);
        table = null;
        opponent = null;
        // Taken cards belong to this player and are released with it.
        for (CGCard card : (ArrayList<CGCard>) takenCards) {
            card.release();
        }
        takenCards.clear();
        takenCards = null;
        matchPoints.clear();
        matchPoints = null;
        if (lastWinningMove != null) {
            lastWinningMove = null;
        }
        move = null;
        if (pointsText != null) {
            // Scene entities are removed through runOnUpdateThread, the AndEngine update thread,
            // not on the calling thread.
            CGMainActivity.getInstance().runOnUpdateThread(new HandRemovalTask(this));
        }
        if (pointsSprite != null) {
            CGMainActivity.getInstance().runOnUpdateThread(new HandSpriteRemovalTask(this));
        }
        if (actionButton != null) {
            actionButton.release();
            actionButton = null;
        }
        if (cardSelector != null) {
            cardSelector.close();
            cardSelector = null;
        }
    }
    
    /**
     * Lists the moves of every hand card: one per table card it beats, or a single plain move.
     * @return The possible moves.
     */
    protected ArrayList listPossibleMoves() {
        // Each hand card yields one move per table card it beats, or one plain move. The list is
        // therefore empty only when the hand is.
        ArrayList moves = new ArrayList();

        // For every card in the player hand
        for (CGCard card : getCards()) {
            ArrayList cardMoves = new ArrayList();

            // Check if the player is able to win the trick with this card
            for (CGCard tableCard : table.getCards()) {
                if (beats(card, tableCard)) {
                    cardMoves.add(new PlayerMove(card, tableCard));
                }
            }

            // If it's not possible to win the trick with this card
            if (cardMoves.size() == 0) {
                cardMoves.add(new PlayerMove(card));
            }

            moves.addAll(cardMoves);
        }
        return moves;
    }

    /**
     * Checks if 'attacker' card beats the 'target' card given the current turn's briscola.
     * 
     * @param attacker Card to evaluate
     * @param target Target card
     * @return Returns true if 'attacker' beats 'target'.
     */
    public boolean beats(CGCard attacker, CGCard target) {
        boolean result = false;
        // If the attacker card has the same card suit or of Briscola
        if (attacker.getSuit().equals(target.getSuit()) || attacker.getSuit().equals(briscolaSuit)) {
            // The attacker is Briscola and the card suit is not the same
            if (!attacker.getSuit().equals(target.getSuit())) {
                result = true;
            } else {
                // Check for point match
                int attackerPoints = MatchPoints.getCardPoints(attacker.getValue());
                int targetPoints = MatchPoints.getCardPoints(target.getValue());
                boolean zeros = attackerPoints == 0 && targetPoints == 0;
                if ((zeros && attacker.getValue() > target.getValue()) || (!zeros && attackerPoints > targetPoints)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Finds the best move in "playerMoves".
     * @param playerMoves Possible moves for the player.
     * @param level The game's level
     * @return The move scored the most.
     */
    protected PlayerMove chooseBestMove(ArrayList playerMoves, int level) {
        float value;
        int maxValIdx = 0;
        ArrayList moveScores = new ArrayList();
        float cardValue;

        // For each possible card move, measure its score
        for (PlayerMove move : (ArrayList<PlayerMove>) playerMoves) {
            CGCard tossed = move.getPlayerCard();
            // The table is empty: evaluate the played card score.
            if (table.getCardCount() == 0) {
                cardValue = MatchPoints.getCardValue(tossed.getValue());
                value = -(cardValue);
                if (level > 1) {
                    if (tossed.getSuit().equals(briscolaSuit)) {
                        value *= 2;
                        if (level > 2 && MatchPoints.getCardPoints(tossed.getValue()) <= 4) {
                            value -= (3 + countBriscolas(drawnCards));
                        }
                    }
                }
                if (level > 2) {
                    // From level 3 the score also drops by the rate from evaluateMove times the
                    // card value. With a rate of 0.2 and a value of 5, that is a further -1.
                    value = value + -(evaluateMove(move) * cardValue);
                }
            } // The played card beats no table card.
            else if (move.getCardCount() == 1) {
                int tossedHandValue = MatchPoints.getCardPoints(tossed.getValue());
                int totTrickValue = tossedHandValue + MatchPoints.getCardPoints(table.getCards().get(0).getValue());
                // A pointless trick scores a coin flip of -1 or 0 on levels 1 and 2, so equal
                // options can come out differently between games. On level 2 a briscola also
                // subtracts its value.
                if (totTrickValue == 0) {
                    if (level <= 2) {
                        Random select = new Random();
                        if (select.nextInt(2) == 0) {
                            value = -1;
                        } else {
                            value = 0;
                        }
                        if (level == 2) {
                            if (tossed.getSuit().equals(briscolaSuit)) {
                                value = value - (MatchPoints.getCardValue(tossed.getValue()));
                            }
                        }
                    } else if (tossed.getSuit().equals(briscolaSuit)) {
                        // From level 3, spending a briscola on a pointless trick costs its value
                        // plus 4, less one for each briscola in drawnCards.
                        value = -MatchPoints.getCardValue(tossed.getValue()) - 4 + countBriscolas(drawnCards);
                    } else {
                        value = 0;
                    }
                } else {
                    value = -(totTrickValue);
                    // Giving a briscola to a lost trick costs its value from level 2, and from level
                    // 3 a further 2.1 plus the briscolas in drawnCards.
                    if (tossed.getSuit().equals(briscolaSuit) && level >= 2) {
                        value = value - (MatchPoints.getCardValue(tossed.getValue()));
                        if (level > 2) {
                            value = value - (2.1f + countBriscolas(drawnCards));
                        }
                    }
                }
            } // The played card beats one or more cards on the table.
            else {
                // A capturing move starts from the points of its trick cards, so a richer capture
                // ranks higher.
                int trickValue = 0;
                for (CGCard card : (ArrayList<CGCard>) move.getCards()) {
                    trickValue = trickValue + MatchPoints.getCardPoints(card.getValue());
                }
                // The trick has some score
                if (trickValue != 0) {
                    value = trickValue;
                    if (tossed.getSuit().equals(briscolaSuit)) {
                        float trickValueGuess;
                        // trickValueGuess is the trick points less the played briscola's value.
                        // When they are equal, the score depends on the level, with random noise on
                        // levels 1 and 2.
                        if ((trickValueGuess = trickValue - MatchPoints.getCardValue(tossed.getValue())) == 0) {
                            Random select = new Random();
                            if (level == 1) {
                                // Some noise...
                                if (select.nextInt(2) == 0) {
                                    value = 0;
                                } else {
                                    value = -1;
                                }
                            } else if (level == 2) {
                                // Some noise...
                                if (select.nextInt(2) == 0) {
                                    value = -0.1f;
                                } else {
                                    value = -1.1f;
                                }
                            } else {
                                value = (2 - MatchPoints.getCardValue(tossed.getValue())) - 0.1f;
                                if (MatchPoints.getCardPoints(tossed.getValue()) <= 4) {
                                    value = value - (3 + countBriscolas(drawnCards));
                                }
                            }
                        } else {
                            // The first captured card is the reference for the score; with no
                            // captured card, the played card is used.
                            CGCard opponentBaseCard = move.getTableCardCount() > 0 ? (CGCard) move.getTableCards().get(0) : tossed;
                            if (level == 2) {
                                if (new Random().nextInt(2) == 1) {
                                    // Some noise...
                                    value = -MatchPoints.getCardValue(opponentBaseCard.getValue());
                                }
                            } else if (level > 2) {
                                value = (2 - MatchPoints.getCardValue(opponentBaseCard.getValue())) - 0.1f;
                                // From level 3, a briscola worth 4 points or more takes the extra
                                // penalty here.
                                if (MatchPoints.getCardPoints(tossed.getValue()) >= 4) {
                                    value = value - (3 + countBriscolas(drawnCards));
                                }
                            }
                        }
                    }
                } // The trick has no score
                else {
                    // A capture worth no points follows the same coin flip and briscola penalties
                    // as a lost pointless trick.
                    if (level <= 2) {
                        Random select = new Random();
                        if (select.nextInt(2) == 1) {
                            // Some noise...
                            value = -1;
                        } else {
                            value = 0;
                        }
                        if (level == 2) {
                            if (tossed.getSuit().equals(briscolaSuit)) {
                                value = value - (MatchPoints.getCardValue(tossed.getValue()));
                            }
                        }
                    } else if (tossed.getSuit().equals(briscolaSuit)) {
                        value = -MatchPoints.getCardValue(tossed.getValue()) - 4 + countBriscolas(drawnCards);
                    } else {
                        value = 0;
                    }
                }
            }
            moveScores.add(value);
        }
        // A later score replaces the best only when strictly greater, so ties keep the earlier
        // move. An empty playerMoves list throws here.
        value = (Float) moveScores.get(0);
        for (int i = 1; i < moveScores.size(); i++) {
            if ((Float) moveScores.get(i) > value) {
                value = (Float) moveScores.get(i);
                maxValIdx = i;
            }
        }
        return (PlayerMove) playerMoves.get(maxValIdx);
    }

    /**
     * Counts the number of briscolas in the given cards.
     */
    private int countBriscolas(ArrayList cards) {
        int points = 0;
        for (CGCard card : (ArrayList<CGCard>) cards) {
            if (card.getSuit().equals(briscolaSuit)) {
                points++;
            }
        }
        return points;
    }

    /**
     * Estimates the chance to win the trick with the played card against the remaining cards.
     */
    private float evaluateMove(PlayerMove move) {
        // The rate is (points of the remaining cards the played card beats / all their points)
        // times (cards beaten / cards remaining). Example: 10 cards worth 40 points, 4 of them
        // beaten worth 20, give (20/40) * (4/10) = 0.2. It stays 0 when nothing remains or the
        // remaining cards hold no points.
        float rate = 0;
        CGCard tossed = move.getPlayerCard();
        ArrayList testDeck = getRemainingCards();
        float sum = 0;
        float win = 0;
        int winCount = 0;
        // Check how many cards can beat the tossed card and get the avg score
        for (CGCard card : (ArrayList<CGCard>) testDeck) {
            if (beats(tossed, card)) {
                winCount++;
                win = win + MatchPoints.getCardPoints(card.getValue());
            }
            sum = sum + MatchPoints.getCardPoints(card.getValue());
        }
        if (sum > 0 && testDeck.size() > 0) {
            rate = (win / sum) * ((float) winCount / (float) testDeck.size());
        }
        return rate;
    }

    /**
     * Returns the deck cards without the last one, plus the opponent hand.
     * @return The remaining cards.
     */
    private ArrayList getRemainingCards() {
        // The last deck card is left out: dealCard and dealCardFaceUp move the deck's first card
        // to the end of the list and show it beside the deck. Adding the opponent's hand makes the
        // estimate cover both the deck and that hand.
        ArrayList testDeck = new ArrayList();
        if (deck.getCardCount() > 0) {
            CGCard drawable = deck.getCards().get(deck.getCardCount() - 1);
            testDeck.addAll(deck.getCards());
            testDeck.remove(drawable);
        }
        testDeck.addAll(opponent.getCards());
        return testDeck;
    }

    /**
     * Places the player tossed card on the table.
     * @param tossedCard The player tossed card.
     */
    private void playCard(CGCard tossedCard) {
        table.addListener(this);
        table.placeCard(tossedCard, this);
    }

    /**
     * Moves the tossed card onto the captured table card, or onto the table drop area.
     * @param tossedCard The card to move.
     * @param tableCards The captured table cards.
     */
    private void moveToTable(CGCard tossedCard, ArrayList tableCards) {
        float destX, destY;
        // With exactly one captured card, the played card slides onto it; otherwise it goes to the
        // table drop area.
        if (tableCards.size() == 1) {
            destX = ((CGCard) tableCards.get(0)).getX();
            destY = ((CGCard) tableCards.get(0)).getY();
        } else {
            destX = table.getDropArea().getX();
            destY = table.getDropArea().getY();
        }
        // The card reports its animation to this player, which drives the rest of the trick from
        // onCardMoveStarted and onCardMoveFinished.
        tossedCard.setListener(this);
        tossedCard.bringToFront();
        placeCard(tossedCard, destX, destY);
    }
    
    /**
     * Moves the captured cards onto the played card.
     */
    private void animatePendingCards() {
        for (CGCard card : (ArrayList<CGCard>) pendingTrick.getTableCards()) {
            card.setListener(this);
            card.bringToFront();
            card.moveTo(0f, 0.30f, pendingTrick.getPlayerCard().getX(), pendingTrick.getPlayerCard().getY(), false);
        }
    }

    /**
     * Moves the table cards onto the played card.
     */
    private void animateTableCards() {
        for (CGCard card : table.getCards()) {
            card.setListener(this);
            card.bringToFront();
            card.moveTo(0f, 0.30f, pendingTrick.getPlayerCard().getX(), pendingTrick.getPlayerCard().getY(), false);
        }
    }

    /**
     * Hides the captured cards and moves the played card to the player's taken cards.
     */
    private void hidePendingCards() {
        // Captured cards leave the table list before they are hidden and turned face down; the
        // played card then shrinks toward this player's origin.
        table.removeCards(pendingTrick.getTableCards());
        for (CGCard card : (ArrayList<CGCard>) pendingTrick.getTableCards()) {
            card.setVisible(false);
            card.clearListener();
            card.setFace(CardFace.DOWN);
        }
        if (pendingTrick.getPlayerCard() != null) {
            pendingTrick.getPlayerCard().moveAndScale(0f, 0.30f, originX, originY, 0f, 0.10f, true);
        }
    }
    
    /**
     * Hides the table cards and moves the played card to the opponent's taken cards.
     */
    private void hideTableCards() {
        // Table cards stay in the table list here; onCardMoveFinished moves them to the opponent.
        for (CGCard card : table.getCards()) {
            card.setVisible(false);
            card.clearListener();
            card.setFace(CardFace.DOWN);
        }
        if (pendingTrick.getPlayerCard() != null) {
            pendingTrick.getPlayerCard().moveAndScale(0f, 0.30f, opponent.originX, opponent.originY, 0f, 0.10f, true);
        }
    }
    
    /**
     * Called once the player has been restored from a serialized instance.
     */
    protected abstract void initLayout();
    
    /**
     * Creates the hand action button that shows the last taken trick.
     */
    private void createButton() {
        float btnOffsetX = originX;
        float btnOffsetY;
        // Hands in the lower half of the screen use the bottom button position, the others the top
        // one.
        if (originY > (CGMainActivity.getInstance().getLayout().getScreenHeight()) * 0.5f) {
            btnOffsetY = (CGMainActivity.getInstance().getLayout().getBottomButtonY());
        } else {
            btnOffsetY = (CGMainActivity.getInstance().getLayout().getTopButtonY());
        }
        actionButton = new CGHelperButton(btnOffsetX, btnOffsetY, 
                CGGraphicManager.getInstance().getTextureRegion(TextureType.GAME, 22), 
                CGGraphicManager.getInstance().getTextureRegion(TextureType.GAME, 14), 
                CGGraphicManager.getInstance().getTextureRegion(TextureType.GAME, 22), 
                GameScene.getInstance(), this);
        actionButton.setScale(CGMainActivity.getInstance().getLayout().getScale());
        actionButton.setZIndex(2);
        // The button starts disabled and hidden; updateButtonState enables it once the player has
        // a last trick.
        actionButton.setState(ButtonState.DISABLED);
        actionButton.setVisible(false);
        GameScene.getInstance().attachChild(actionButton);
    }
    
    /**
     * Updates the action button state.
     */
    private void updateButtonState() {
        // Only the DISABLED-to-NORMAL and NORMAL-to-DISABLED transitions act, so a SELECTED button
        // is left alone. The touch area is registered or unregistered once per transition.
        if (lastWinningMove != null && actionButton.getState() == ButtonState.DISABLED) {
            actionButton.setState(ButtonState.NORMAL);
            actionButton.setVisible(true);
            GameScene.getInstance().registerTouchArea(actionButton);
        } else if (lastWinningMove == null && actionButton.getState() == ButtonState.NORMAL) {
            actionButton.setState(ButtonState.DISABLED);
            actionButton.setVisible(false);
            GameScene.getInstance().unregisterTouchArea(actionButton);
        }
    }
    
    /**
     * Creates the hand match result badge.
     */
    private void createCounter() {
        ITextureRegion region = CGGraphicManager.getInstance().getTextureRegion(TextureType.GAME, 33);
        // Place the match-point graphic beside the hand area.
        float btnOffsetX = originX - (CGMainActivity.getInstance().getLayout().getCardWidth() * 0.5f) - (region.getWidth() * 0.75f * CGMainActivity.getInstance().getLayout().getScale());
        float btnOffsetY;
        if (originY > (CGMainActivity.getInstance().getLayout().getScreenHeight()) * 0.5f) {
            btnOffsetY = (originY - CGMainActivity.getInstance().getLayout().getCardHeight() * 0.5f + (region.getHeight() * 0.60f * CGMainActivity.getInstance().getLayout().getScale()));
        } else {
            btnOffsetY = (originY + CGMainActivity.getInstance().getLayout().getCardHeight() * 0.5f - (region.getHeight() * 0.60f * CGMainActivity.getInstance().getLayout().getScale()));
        }
        pointsSprite = new Sprite(btnOffsetX, btnOffsetY, region, CGMainActivity.getInstance().getVertexBufferObjectManager());
        pointsSprite.setScale(CGMainActivity.getInstance().getLayout().getScale());
        pointsSprite.setVisible(false);
        pointsSprite.setZIndex(2);
        GameScene.getInstance().attachChild(pointsSprite);
        // AndEngine sizes a Text's character buffer from its initial string, so starting with
        // "120" reserves three characters before the text is reset to 0.
        String initialText = String.valueOf(120);
        pointsText = new Text((pointsSprite.getWidth() * 0.5f), (pointsSprite.getHeight() * 0.5f),
                CGFontManager.getInstance().getFont(FontWeight.REGULAR, FontSize.SIZE_11),
                initialText, CGMainActivity.getInstance().getVertexBufferObjectManager());
        pointsText.setColor(ThemeColors.SCORE_TEXT_COLOR);
        pointsText.setText(String.valueOf(0));
        pointsSprite.attachChild(pointsText);
    }
    
    /**
     * Updates the match result text.
     */
    private void updateCounter() {
        int score = getMatchPoint().getPoints();
        String newText = String.valueOf(score);
        pointsText.setText(newText);
        // The badge shows only for a positive score with score display enabled; the text is
        // updated either way.
        if (score > 0 && BPGameManager.getInstance().isScoreVisible()) {
            pointsSprite.setVisible(true);
        } else {
            pointsSprite.setVisible(false);
        }
    }
    
    /**
     * Moves the first deck card next to the deck, animated.
     */
    public void dealCard() {
        // The deck's first card moves to the end of the list, where getRemainingCards treats it as
        // the card shown beside the deck.
        float destX = deck.getPositionX() + 66.0f;
        float destY = deck.getPositionY();
        CGCard drawn = deck.getCards().get(0);
        deck.getCards().remove(drawn);
        deck.getCards().add(drawn);
        drawn.setListener(this);
        drawn.moveAndRotate(0f, 0.3f, destX, destY, 0f, 0.2f, true);
    }
    
    /**
     * Places the first deck card next to the deck, rotated and face up.
     */
    public void dealCardFaceUp() {
        // This uses the same reordering as dealCard, but the card is placed at once without
        // animation, so no listener callback follows.
        float destX = 66.0f + deck.getPositionX();
        float destY = deck.getPositionY();
        CGCard drawn = deck.getCards().get(0);
        deck.getCards().remove(drawn);
        deck.getCards().add(drawn);
        drawn.setOrientation(CardOrientation.ROTATED);
        drawn.setFace(CardFace.UP);
        drawn.setX(destX);
        drawn.setY(destY);
        drawn.refresh();
    }
    
    /**
     * Shows a restored deck's last card face up beside the deck, as dealCard leaves the briscola.
     * A game saved before its briscola was turned takes that card's suit.
     */
    public void restoreBriscola() {
        if (deck.getCardCount() > 0) {
            CGCard briscola = deck.getCards().get(deck.getCardCount() - 1);
            if (briscolaSuit == null) {
                setBriscolaSuit(briscola.getSuit());
                opponent.setBriscolaSuit(briscola.getSuit());
            }
            briscola.setOrientation(CardOrientation.ROTATED);
            briscola.setFace(CardFace.UP);
            briscola.setPosition(deck.getPositionX() + 66.0f, deck.getPositionY());
            briscola.refresh();
        }
    }

    /**
     * Moves the drawn cards to the hand area.
     */
    protected void collectCards() {
        float destX = handArea.getX();
        float destY = handArea.getY();
        // Only the first card carries the listener and tracking, so a batch reports through that
        // one card.
        for (int i = 0; i < drawnCards.size(); i++) {
            if (i == 0) {
                drawnCards.get(i).setListener(this);
                drawnCards.get(i).moveTo(0f, 0.3f, destX, destY, true);
                drawnCards.get(i).setTracked(true);
            } else {
                drawnCards.get(i).moveTo(0f, 0.3f, destX, destY, false);
            }
        }
    }

    /**
     * Moves the tossed card to the given position.
     * @param tossedCard The tossed card.
     * @param x The target x position.
     * @param y The target y position.
     */
    protected abstract void placeCard(CGCard tossedCard, float x, float y);
    
    protected abstract void updateMatchValues();

    /**
     * Captures the user touch to the action button.
     * @param button The pressed button.
     * @param state The button state.
     * @return True if the event is handled.
     */
    @Override
    public boolean onButtonClick(CGHelperButton button, ButtonState state) {
        // Clicks are ignored while a dialog is showing, while an entity callback is running, or
        // when the button is not this player's.
        if (!DialogHelper.isShowing() && !EntityFinishedCallback.isRunning() && button == actionButton) {
            if (actionButton.getState() == ButtonState.NORMAL) {
                // Opening is skipped while another trick popup is open. The last argument is false
                // only for a RobotPlayer.
                if (!TrickPopup.isOpen()) {
                    CGSoundManager.getInstance().play(SoundType.CLICK);
                    actionButton.setState(ButtonState.SELECTED);
                    actionButton.setZIndex(4);
                    cardSelector = new TrickPopup(
                            GameScene.getInstance(),
                            lastWinningMove,
                            !(this instanceof RobotPlayer)
                    );
                    return true;
                }
            } else if (actionButton.getState() == ButtonState.SELECTED) {
                // A second click on the selected button closes the popup.
                CGSoundManager.getInstance().play(SoundType.CLICK);
                cancelSelection();
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onDrawFinished(CardEvent sender) {
        // Deck counts of 40 and 37 mark the two opening three-card draws. A count of 34 (40 - 3 -
        // 3) means both hands are dealt, and the next deck card is then turned beside the deck
        // instead of starting the turn.
        if (sender.equals(opponent) && (deck.getCardCount() == 40 || deck.getCardCount() == 37)) {
            opponent.removeListener(this);
            addListener(this);
            requestCards(3);
        } else if (sender.equals(opponent)) {
            opponent.removeListener(this);
            addListener(this);
            requestCards(1);
        } else if (sender.equals(this)) {
            // This player unsubscribes from its own deal and re-subscribes only when the face-up
            // card still has to be dealt.
            removeListener(this);
            if (deck.getCardCount() == 34) {
                addListener(this);
                dealCard();
            } else {
                notifyHandDealt();
            }
        }
    }
    
    @Override
    public void onDrawRestored(CardEvent sender) {
        // When the opponent's opening draw finishes, this player draws three. Reaching 34 then
        // turns the next deck card face up beside the deck.
        if (sender.equals(opponent) && (deck.getCardCount() == 40 || deck.getCardCount() == 37)) {
            opponent.removeListener(this);
            drawCards(3);
            if (deck.getCardCount() == 34) {
                addListener(this);
                dealCardFaceUp();
            }
        } else if (sender.equals(opponent)) {
            opponent.removeListener(this);
            drawCards(1);
        } else if (sender.equals(this)) {
            removeListener(this);
        }
    }

    @Override
    public void onCardTaken(CardTable event, CGCard card) {
        // The player listens to the table for a single placement.
        event.removeListener(this);
        if (pendingTrick != null) {
            pendingTrick.release();
            pendingTrick = null;
        }
        notifyMoveFinished(false);
    }
    
    /**
     * Called when a card animation starts.
     * @param card The animated card.
     */
    @Override
    public void onCardMoveStarted(CGCard card) {
        super.onCardMoveStarted(card);
        if (pendingTrick != null) {
            // The condition matches makeMove. When nothing is captured on an occupied table,
            // the played card's start pulls the table cards onto it and the first table card's
            // start hides them. Otherwise the captured cards follow the same pattern.
            if (pendingTrick.getCardCount() <= 1 && table.getCardCount() != 0) {
                // Animate table cards
                if (card == pendingTrick.getPlayerCard()) {
                    animateTableCards();
                } else if (pendingTrick.getTableCardCount() == 0 && table.getCards().contains(card) && card == table.getCards().get(0)) {
                    hideTableCards();
                }
            } else {
                // Animate captured cards
                if (card == pendingTrick.getPlayerCard()) {
                    animatePendingCards();
                } else if (pendingTrick.getTableCardCount() > 0 && pendingTrick.getTableCards().contains(card) && card == pendingTrick.getTableCards().get(0)) {
                    hidePendingCards();
                }
            }
        }
    }

    /**
     * Called when a card animation ends; moves the trick to the taken cards of its winner.
     * @param card The animated card.
     */
    @Override
    public void onCardMoveFinished(CGCard card) {
        super.onCardMoveFinished(card);
        if (pendingTrick != null) {
            if (pendingTrick.getCardCount() <= 1 && table.getCardCount() != 0) {
                // When the played card lands, it and every table card go to the opponent, which
                // records them as its last trick.
                if (card == pendingTrick.getPlayerCard()) {
                    // Add the tossed card and the table cards to the opponent taken cards
                    ArrayList serTableCards = new ArrayList();
                    for (CGCard serCard : table.getCards()) {
                        // Translate the card to its location
                        serCard.setPosition(opponent.originX, opponent.originY);
                        serCard.setVisible(true);
                        opponent.takenCards.add(serCard);
                        // Store the card data for move construction
                        serTableCards.add(serCard.toSerializable());
                    }
                    // Clear the current table cards
                    table.removeCards(table.getCards());
                    card.clearListener();
                    opponent.takenCards.add(card);
                    opponent.lastWinningMove = new CGMoveSerializable(pendingTrick.getPlayerCard().toSerializable(), serTableCards);
                    if (pendingTrick != null) {
                        pendingTrick.release();
                        pendingTrick = null;
                    }
                    opponent.updateMatchValues();
                    opponent.updateCounter();
                    opponent.updateButtonState();
                    // The flag is passed as tookTrick: false after the opponent takes the trick,
                    // true after this player's own capture below.
                    notifyMoveFinished(false);
                }
            } else {
                if (card == pendingTrick.getPlayerCard()) {
                    // Add the captured cards and the tossed card to the player taken cards
                    for (CGCard hCard : (ArrayList<CGCard>) pendingTrick.getTableCards()) {
                        // Translate the card to its location
                        hCard.setPosition(originX, originY);
                        hCard.setVisible(true);
                        takenCards.add(hCard);
                    }
                    card.clearListener();
                    takenCards.add(card);
                    // The last trick is taken from pendingTrick before it is released.
                    lastWinningMove = pendingTrick.toSerializable();
                    if (pendingTrick != null) {
                        pendingTrick.release();
                        pendingTrick = null;
                    }
                    updateMatchValues();
                    updateCounter();
                    updateButtonState();
                    notifyMoveFinished(true);
                }
            }
        }
    }
    
    /**
     * Called when a card is dragged.
     * @param card The dragged card.
     */
    @Override
    public void onCardDragged(CGCard card) {
        super.onCardDragged(card);
        if (pendingTrick != null) {
            if (pendingTrick.getCardCount() <= 1 && table.getCardCount() != 0) {
                // Animate table cards
                if (card == pendingTrick.getPlayerCard()) {
                    animateTableCards();
                }
            } else {
                // Animate captured cards
                if (card == pendingTrick.getPlayerCard()) {
                    animatePendingCards();
                }
            }
        }
    }

    @Override
    public void onCardTurned(CGCard card) {
        super.onCardTurned(card);
        // The played card's suit becomes the briscola for both players.
        setBriscolaSuit(card.getSuit());
        opponent.setBriscolaSuit(card.getSuit());
        removeListener(this);
        notifyHandDealt();
    }

    @Override
    public void onResume() {
        super.onResume();
        BPLayerManager.getInstance().unlockInput();
        resumeAnimations();
    }

    @Override
    public void onTouchCancelled() {
        cancelSelection();
    }

    @Override
    public void onScoreChanged(boolean isPlayerOne) {
        updateCounter();
    }
    
    /**
     * Serializes the player state.
     */
    public BPPlayerSerializable toSerializable() {
        ArrayList cardSnapshot = getCardsSerializable();
        // cardsToDraw and pendingCard are saved because completeMove resumes the draw from them.
        CGCardSerializable drawnCardSnapshot = pendingCard != null ? pendingCard.toSerializable() : null;
        ArrayList takenCardsSnapshot = getTakenCardsSerializable();
        ArrayList matchPointsSnapshot = getMatchPointsSerializable();
        // A trick still in progress is saved as a move, and lastWinningMove is stored as it is.
        CGMoveSerializable pendingMoveSnapshot = pendingTrick != null ? pendingTrick.toSerializable() : null;
        CGMoveSerializable lastMoveSnapshot = lastWinningMove;
        return new BPPlayerSerializable(cardSnapshot, cardsToDraw, drawnCardSnapshot, takenCardsSnapshot, matchPointsSnapshot, pendingMoveSnapshot, lastMoveSnapshot, briscolaSuit);
    }
    
    /**
     * Serializes the taken cards.
     * @return The taken cards.
     */
    private ArrayList getTakenCardsSerializable() {
        ArrayList serializable = new ArrayList();
        for (CGCard card : (ArrayList<CGCard>) takenCards) {
            serializable.add(card.toSerializable());
        }
        return serializable;
    }

    /**
     * Serializes the match points.
     * @return The list of match points.
     */
    private ArrayList getMatchPointsSerializable() {
        ArrayList serializable = new ArrayList();
        for (MatchPoints points : (ArrayList<MatchPoints>) matchPoints) {
            serializable.add(points.toSerializable());
        }
        return serializable;
    }
}
