package com.garretia.cardgames.game.network;

import java.io.Serializable;

/**
 * Data of a READY_MATCH message: the sender is ready to start the next match.
 */
public class CGReadyMatchEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private final boolean ready;

    public CGReadyMatchEntity(boolean ready) {
        this.ready = ready;
    }
}
