package com.garretia.cardgames.helper;

/**
 * Hears which button closed an AlertDialog.
 */
public interface DialogListener {

    void onDialogOk(AlertDialog dialog);

    void onDialogCancel(AlertDialog dialog);
}
