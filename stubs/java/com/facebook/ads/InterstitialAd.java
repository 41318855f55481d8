// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): it never shows an ad.
package com.facebook.ads;

import android.content.Context;

// Each load is answered with "no fill".
public class InterstitialAd implements Ad {
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
