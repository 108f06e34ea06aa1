package com.garretia.cardgames.layer.hand;

/**
 * Hears changes in the hand layer's state.
 */
public interface HandListener {

    void onStateChanged(boolean noMoreCards);
}
