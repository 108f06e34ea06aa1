package com.garretia.cardgames.game;

/**
 * Listens to the draws of a hand. onDrawFinished is told when a hand's draw is done, so the next
 * step of the deal can start; onDrawRestored when a restored hand completed its draw at once.
 */
public interface CardListener {
    default void onDrawFinished(CardEvent sender) {
    }

    default void onDrawRestored(CardEvent sender) {
    }
}
