// Stand-in for the AdMob banner SDK (ad service, not rebuilt): it never shows an ad.
package o;

import android.content.Context;

// An adaptive banner size for a width in dp.
public class AdSize2 {
    public final int width;

    public AdSize2(int width) {
        this.width = width;
    }

    public static AdSize2 fromWidth(Context context, int width) {
        return new AdSize2(width);
    }
}
