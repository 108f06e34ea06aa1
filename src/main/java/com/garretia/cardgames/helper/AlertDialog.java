package com.garretia.cardgames.helper;

import org.andengine.entity.scene.Scene;

/**
 * A message, or the three lines of a "player VS player" box, with Cancel and OK buttons for the
 * labels that are not null. Each button closes it and tells the listener, if there is one.
 */
public class AlertDialog extends DialogBox {
    private final DialogListener listener;

    public AlertDialog(String message, String cancelLabel, String okLabel, Scene parent, DialogListener listener) {
        super(parent, cancelLabel, okLabel, message);
        this.listener = listener;
    }

    /**
     * The VS box: the left text on top, the middle one below it, then the right one.
     */
    public AlertDialog(String rightText, String midText, String leftText, String cancelLabel, String okLabel, Scene parent, DialogListener listener) {
        super(parent, cancelLabel, okLabel, leftText, midText, rightText);
        this.listener = listener;
    }

    public void showWithButtons() {
        open();
    }

    /**
     * Closes it without telling the listener.
     */
    public void dismiss() {
        close();
    }

    @Override
    void onNegative() {
        if (this.listener != null) {
            this.listener.onDialogCancel(this);
        }
    }

    @Override
    void onPositive() {
        if (this.listener != null) {
            this.listener.onDialogOk(this);
        }
    }
}
