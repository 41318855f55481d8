/*
 * Opens this app's own store listing, found by its package name. openStore, which
 * MoreClickListener also uses, tries the market URI first and opens the web URL only when no
 * activity can handle the market URI.
 */
package o;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

// Rate: this app's store page.
public class RateClickListener implements View.OnClickListener {
    public Activity activity;

    public RateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        openStorePage(activity, activity.getPackageName());
    }

    public static void openStorePage(Context context, String packageName) {
        openStore(context, "market://details?id=" + packageName, "http://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void openStore(Context context, String marketUrl, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
