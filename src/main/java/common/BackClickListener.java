/*
 * Forwards any click to the held activity's onBackPressed, so that activity's own Back handling
 * runs unchanged.
 */
package common;

import android.app.Activity;
import android.view.View;

// The screen's back button leaves like Back.
public class BackClickListener implements View.OnClickListener {
    public Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
