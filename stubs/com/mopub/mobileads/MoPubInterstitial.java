// Stand-in for the MoPub ad SDK: a full-screen ad. No network, no ad content; it becomes ready a
// moment after load() and, when shown, is closed at once.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. load() makes it ready about a second later (posted on the main looper) and
 * tells onInterstitialLoaded; show() when ready tells shown, then posts dismissed as if the ad
 * were closed at once; show() when not ready does nothing; destroy() cancels anything pending.
 */
public class MoPubInterstitial {
    private static final long LOAD_DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InterstitialAdListener listener;
    private boolean ready;

    /**
     * What the ad tells its owner.
     */
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        }, LOAD_DELAY_MS);
    }

    public boolean isReady() {
        return this.ready;
    }

    public void show() {
        if (!this.ready) {
            return;
        }

        // Shown once: a shown ad is used up.
        this.ready = false;
        this.listener.onInterstitialShown(this);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
    }

    public void destroy() {
        this.handler.removeCallbacksAndMessages(null);
        this.ready = false;
    }
}
