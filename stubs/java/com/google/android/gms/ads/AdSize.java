// Stand-in for the AdMob banner SDK (ad service, not rebuilt): it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

// An adaptive banner size for a width in dp.
public class AdSize {
    public final int width;

    public AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
