/*
 * Opens the publisher's listing through the store app's search URI, or through the web page when
 * no app can handle that URI. Both addresses are fixed strings.
 */
package o;

import android.app.Activity;
import android.view.View;

// More: the maker's store page.
public class MoreClickListener implements View.OnClickListener {
    public Activity activity;

    public MoreClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RateClickListener.openStore(activity, "market://search?q=pub:Bluefinch+Studio",
                "http://play.google.com/store/apps/developer?id=Bluefinch+Studio");
    }
}
