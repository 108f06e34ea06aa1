package com.garretia.cardgames.game.network;

import java.io.Serializable;

/**
 * One message between the two players of an online game: its type and the data object that goes
 * with it. It crosses the wire as a Java-serialized copy.
 */
public class CGNetworkMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * What the message carries: player info, the host's deck, a move, the ready signal before a
     * match, or the continue signal after a game.
     */
    public enum MessageType {
        USER_INFO, DECK, MOVE, READY_MATCH, CONTINUE
    }

    private final MessageType type;
    private final Serializable data;

    public CGNetworkMessage(MessageType type, Serializable data) {
        this.type = type;
        this.data = data;
    }

    public MessageType getType() {
        return this.type;
    }

    /**
     * The data object; the receiver casts it according to the type.
     */
    public Serializable getDataObject() {
        return this.data;
    }
}
