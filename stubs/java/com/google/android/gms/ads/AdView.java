// Stand-in for the AdMob banner SDK (ad service, not rebuilt): it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

// A banner with nothing in it: loadAd asks for nothing.
public class AdView extends View {
    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    // no ad: it takes no room
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
