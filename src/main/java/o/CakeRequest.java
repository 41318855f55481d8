package o;

import android.app.Activity;

import com.android.volley.Response;

// Asks the server for the cakes of a category.
public class CakeRequest extends FramesRequest {
    /**
     * All the handling, the category included, is FramesRequest's.
     */
    public CakeRequest(Activity activity, int method, String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, String category) {
        super(activity, method, url, listener, errorListener, category);
    }
}
