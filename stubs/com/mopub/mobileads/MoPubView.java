// Stand-in for the MoPub ad SDK: a banner view. It stays empty; no ad is loaded or drawn.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner view for the activity's layout to hold.
 */
public class MoPubView extends FrameLayout {
    public MoPubView(Context context) {
        super(context);
    }

    /**
     * Nothing to release: no ad was loaded.
     */
    public void destroy() {
    }
}
