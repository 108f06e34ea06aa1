package com.garretia.cardgames.helper;

import android.util.Log;

/**
 * Records usage events. They are only logged; nothing is sent.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {

    }

    public static void track(String event) {
        Log.d("Card Games", "Event: " + event);
    }
}
