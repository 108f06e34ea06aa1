package com.garretia.cardgames.helper;

import com.garretia.cardgames.helper.CGHelperButton.ButtonState;

/**
 * Hears clicks on a CGHelperButton.
 */
public interface ButtonClickListener {

    /**
     * @return true if the click was handled
     */
    boolean onButtonClick(CGHelperButton button, ButtonState state);
}
