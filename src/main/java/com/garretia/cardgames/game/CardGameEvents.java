package com.garretia.cardgames.game;

/**
 * Hand events for the object that runs a match.
 */
public interface CardGameEvents extends CardListener {
    void onMoveAdded(CardEvent sender);

    void onMoveRemoved(CardEvent sender);
}
