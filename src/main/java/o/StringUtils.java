/*
 * Small helpers that build strings, read display metrics and prepare an ad request. The
 * StringBuilder helpers append to the builder passed in and return its whole text, so a builder
 * reused across calls keeps what earlier calls appended.
 */
package o;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class StringUtils {
    public static String appendSuffix(Object value, String suffix) {
        // String concatenation turns a null value into the text null.
        return value + suffix;
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String buildName(StringBuilder builder, String name, String extension) {
        return builder.append(name).append(extension).toString();
    }

    public static String withPackageName(Context context, StringBuilder builder, String suffix) {
        return builder.append(context.getPackageName()).append(suffix).toString();
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the new object in place.
        display.getMetrics(metrics);
        return metrics;
    }

    // a banner request for the ad view, sized to the given width
    public static AdRequest.Builder newAdRequestBuilder(AdView adView, AdSize adSize) {
        // The size is set on the view itself; the returned builder does not carry anything yet.
        adView.setAdSize(adSize);
        return new AdRequest.Builder();
    }
}
