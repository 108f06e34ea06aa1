package com.garretia.cardgames.game.network;

import java.io.Serializable;

/**
 * Data of a CONTINUE message: the sender wants to play another game after the one that ended.
 */
public class CGContinueEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private final boolean continueGame;

    public CGContinueEntity(boolean continueGame) {
        this.continueGame = continueGame;
    }
}
