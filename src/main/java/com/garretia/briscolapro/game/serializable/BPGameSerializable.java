/*
 * Immutable snapshot of a single-player game for Java serialization. The constructor takes every
 * value, and the getters hand each one back unchanged. The match, the deck, the table and each
 * hand are held as nested serializable objects, so the whole game is written and read as one
 * object graph.
 */
package com.garretia.briscolapro.game.serializable;

import com.garretia.cardgames.game.serializable.CGDeckSerializable;
import com.garretia.cardgames.game.serializable.CGTableSerializable;

import java.io.Serializable;

/**
 * A saved single-player game: its settings, match, deck, table and both hands.
 */
public class BPGameSerializable implements Serializable {
    /**
     * Java serialization compares this value with the one in a saved stream. Changing it, or
     * changing the fields incompatibly, makes older saves fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private final boolean finished;
    private final int points;
    private final int level;
    private final boolean hintEnabled;
    private final boolean chatEnabled;
    private final int rules;
    private final int matchNumber;
    private final BPMatchSerializable match;
    private final CGDeckSerializable deck;
    private final CGTableSerializable table;
    /**
     * Both hands use the same saved type, so which one is the player and which the opponent is
     * fixed only by their order in the constructor arguments.
     */
    private final BPPlayerSerializable player;
    private final BPPlayerSerializable opponent;
    private final boolean playerDealer;

    /**
     * Arguments are stored as given, with no checks: the nested match, deck, table and hand
     * objects are kept by reference, not copied, so they are shared with whoever built them.
     */
    public BPGameSerializable(boolean finished, int points, int level, boolean hintEnabled, boolean chatEnabled, int rules, int matchNumber,
            BPMatchSerializable match, CGDeckSerializable deck, CGTableSerializable table, BPPlayerSerializable player,
            BPPlayerSerializable opponent, boolean playerDealer) {
        this.finished = finished;
        this.points = points;
        this.level = level;
        this.hintEnabled = hintEnabled;
        this.chatEnabled = chatEnabled;
        this.rules = rules;
        this.matchNumber = matchNumber;
        this.match = match;
        this.deck = deck;
        this.table = table;
        this.player = player;
        this.opponent = opponent;
        this.playerDealer = playerDealer;
    }

    public boolean getIsFinished() {
        return this.finished;
    }

    public int getPoints() {
        return this.points;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean getIsHintEnabled() {
        return this.hintEnabled;
    }

    public boolean getIsChatEnabled() {
        return this.chatEnabled;
    }

    public int getRules() {
        return this.rules;
    }

    public int getMatchNumber() {
        return this.matchNumber;
    }

    public BPMatchSerializable getMatch() {
        return this.match;
    }

    public CGDeckSerializable getDeck() {
        return this.deck;
    }

    public CGTableSerializable getTable() {
        return this.table;
    }

    public BPPlayerSerializable getPlayer() {
        return this.player;
    }

    public BPPlayerSerializable getOpponent() {
        return this.opponent;
    }

    public boolean getIsPlayerDealer() {
        return this.playerDealer;
    }
}
