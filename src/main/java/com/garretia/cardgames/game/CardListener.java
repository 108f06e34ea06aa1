package com.garretia.cardgames.game;

/**
 * Listens to the draws of a hand. onDealStarted is told when a hand's draw is done, so the next
 * step of the deal can start; onDealFinished when a restored hand completed its draw at once.
 */
public interface CardListener {
    default void onDealStarted(CardEvent sender) {
    }

    default void onDealFinished(CardEvent sender) {
    }
}
