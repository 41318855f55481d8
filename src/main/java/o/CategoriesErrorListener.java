/*
 * A Volley error on this request shows a short toast and nothing else. There is no retry, and the
 * activity's state is left as it was.
 */
package o;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class CategoriesErrorListener implements Response.ErrorListener {
    public Activity activity;

    public CategoriesErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "Server not responding, try again later", Toast.LENGTH_SHORT).show();
    }
}
