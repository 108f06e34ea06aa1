package com.garretia.cardgames.manager;

/**
 * Hears game-wide events from the GameScene it is added to. Every method does nothing by default.
 */
public interface GameEventListener {

    default void setHintEnabled(boolean hintEnabled) {

    }

    default void onScoreChanged(boolean isPlayerOne) {

    }

    /**
     * The activity has resumed after a pause.
     */
    default void onResume() {

    }
}
