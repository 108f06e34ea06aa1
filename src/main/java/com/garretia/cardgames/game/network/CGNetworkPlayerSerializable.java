package com.garretia.cardgames.game.network;

import java.io.Serializable;

/**
 * Player info sent in a USER_INFO message: the sender's name and level. The ready flag is false
 * at every send, since readiness for a match is signalled later by READY_MATCH; nothing reads it.
 */
public class CGNetworkPlayerSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String playerName;
    private final int playerLevel;
    private final boolean ready;

    public CGNetworkPlayerSerializable(String playerName, int playerLevel, boolean ready) {
        this.playerName = playerName;
        this.playerLevel = playerLevel;
        this.ready = ready;
    }

    public int getPlayerLevel() {
        return this.playerLevel;
    }
}
