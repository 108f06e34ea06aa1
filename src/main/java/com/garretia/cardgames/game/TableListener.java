package com.garretia.cardgames.game;

/**
 * Told when a card played to the table has arrived there.
 */
public interface TableListener {
    void onCardTaken(CardTable table, CGCard card);
}
