// Stand-in for the AdMob banner SDK (ad service, not rebuilt): it never shows an ad.
package o;

import android.content.Context;
import android.view.View;

// A banner with nothing in it: loadAd asks for nothing.
public class BannerAdView extends View {
    public String adUnitId;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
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
