package com.garretia.cardgames.layer.menu;

/**
 * Marks the owner of the in-game menu layer. It declares nothing: the menu's choices reach the
 * owner through the game's own options listener.
 */
public interface MenuListener {

}
