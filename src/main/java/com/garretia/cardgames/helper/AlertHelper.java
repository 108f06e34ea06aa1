package com.garretia.cardgames.helper;

import org.andengine.entity.scene.Scene;

/**
 * A message with up to two buttons on a scene. Each button closes it and tells the listener:
 * the negative label's button onNegativeClicked, the positive one's onPositiveClicked. A null
 * label means no such button.
 */
public class AlertHelper extends DialogBox {
    private final AlertListener listener;

    public AlertHelper(String message, String negativeLabel, String positiveLabel, Scene parent, AlertListener listener) {
        super(parent, negativeLabel, positiveLabel, message);
        this.listener = listener;
    }

    public void show() {
        open();
    }

    public boolean isShowing() {
        return isOpen();
    }

    @Override
    void onNegative() {
        this.listener.onNegativeClicked(this);
    }

    @Override
    void onPositive() {
        this.listener.onPositiveClicked(this);
    }
}
