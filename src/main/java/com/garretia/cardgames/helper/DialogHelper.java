package com.garretia.cardgames.helper;

import java.util.HashSet;

/**
 * Knows whether a dialog (AlertHelper or AlertDialog) is on screen.
 */
public final class DialogHelper {
    private static final HashSet<Object> OPEN = new HashSet<Object>();

    private DialogHelper() {

    }

    public static boolean isShowing() {
        return !DialogHelper.OPEN.isEmpty();
    }

    static void opened(Object dialog) {
        DialogHelper.OPEN.add(dialog);
    }

    static void closed(Object dialog) {
        DialogHelper.OPEN.remove(dialog);
    }
}
