package com.garretia.cardgames.game;

/**
 * Receives the cards played to it: a hand when the user touches one of its selectable cards, a
 * table when a card prepared for it arrives.
 */
public interface CardOwner {
    void playCard(CGCard card);
}
