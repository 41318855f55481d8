/*
 * On any Volley error for the theme list, closes the activity's loadingDialog, which
 * StorageUtils.showLoading put there, and shows a short server-not-responding toast. It uses the
 * theme screen's own dialog, not the shared progress dialog.
 */
package o;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import tortavel.birthday4k.video.maker.Activity_ThemeEffect;

public class ThemeErrorListener implements Response.ErrorListener {
    public Activity_ThemeEffect activity;

    public ThemeErrorListener(Activity_ThemeEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Server not responding, try again later", Toast.LENGTH_SHORT).show();
    }
}
