/*
 * On any Volley error, closes the shared progress dialog from StorageUtils and shows a short
 * server-not-responding toast. MusicErrorListener reuses it for the songs list.
 */
package o;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FramesErrorListener implements Response.ErrorListener {
    public Activity activity;

    public FramesErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StorageUtils.progressDialog.dismiss();
        Toast.makeText(activity, "Server not responding, try again later", Toast.LENGTH_SHORT).show();
    }
}
