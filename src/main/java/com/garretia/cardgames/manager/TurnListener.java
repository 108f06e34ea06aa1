package com.garretia.cardgames.manager;

/**
 * Turn hooks of the local player in an online game, registered with NetworkManager.addListener.
 */
public interface TurnListener {
    void onMessageText(String text);

    void getRemainingCards();

    void notifyTurnStart();

    void notifyTurnEnd();

    void animatePendingCards();

    void animateTableCards();
}
