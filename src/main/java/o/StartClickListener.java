/*
 * Starts Activity_FirstMain from the given activity on click. The current activity is not
 * finished, so Back returns to it.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import tortavel.birthday4k.video.maker.Activity_FirstMain;

// Start: opens Home.
public class StartClickListener implements View.OnClickListener {
    public Activity activity;

    public StartClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, Activity_FirstMain.class));
    }
}
