package com.garretia.cardgames.helper;

/**
 * Hears which button closed an AlertHelper.
 */
public interface AlertListener {

    void onNegativeClicked(AlertHelper dialog);

    void onPositiveClicked(AlertHelper dialog);
}
