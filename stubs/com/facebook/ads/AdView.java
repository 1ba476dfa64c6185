package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network SDK's banner view (see Ad). No banner ever fills it.
 */
public class AdView extends View implements Ad {
    private AdListener listener;

    /**
     * The placement id and size are ignored, unlike in the SDK's AdView.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.reportNoFill(this, listener);
    }

    /** Releases the ad and drops its listener. */
    public void destroy() {
        listener = null;
    }
}
