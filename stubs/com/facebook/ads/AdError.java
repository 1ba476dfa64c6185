package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network SDK's AdError (see Ad): this ad service never fills.
 */
public class AdError {
    /**
     * Unlike the SDK's AdError, this one carries no code or message.
     */
    private static final AdError NO_FILL = new AdError();

    /** Reports, on the main thread, that no ad filled to the listener set when loadAd was called. */
    static void reportNoFill(final Ad ad, final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, NO_FILL));
        }
    }
}
