// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): it never shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

// A banner with nothing in it: loadAd asks for nothing.
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    // no ad: it takes no room
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
