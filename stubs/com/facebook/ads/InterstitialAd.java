package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's full-screen ad (see Ad). It never loads, so it is never
 * shown.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdExtendedListener listener;

    /**
     * The context and placement id are ignored, unlike in the SDK.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdExtendedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.reportNoFill(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /** Releases the ad and drops its listener. */
    public void destroy() {
        listener = null;
    }
}
