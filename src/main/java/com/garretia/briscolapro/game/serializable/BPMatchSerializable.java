package com.garretia.briscolapro.game.serializable;

import java.io.Serializable;

/**
 * Saved match state: whether its result is already recorded, and whether the human held the turn.
 */
public class BPMatchSerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final boolean finished;
    private final boolean playerLastMoveWinner;

    public BPMatchSerializable(boolean finished, boolean playerLastMoveWinner) {
        this.finished = finished;
        this.playerLastMoveWinner = playerLastMoveWinner;
    }

    public boolean getIsFinished() {
        return this.finished;
    }

    public boolean getIsPlayerLastMoveWinner() {
        return this.playerLastMoveWinner;
    }
}
