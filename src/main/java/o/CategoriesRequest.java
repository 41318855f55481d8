/*
 * Passes the method, address and both listeners straight to Volley's StringRequest, which delivers
 * the response body to the listener as a String.
 */
package o;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

// Asks the server for the background categories.
public class CategoriesRequest extends StringRequest {
    public CategoriesRequest(Activity activity, int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
