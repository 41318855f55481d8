package o;

import android.app.Activity;

import com.android.volley.Response;

// Asks the server for the backgrounds of a category ("List": all).
public class BackgroundsRequest extends FramesRequest {
    /**
     * All the handling, the category included, is FramesRequest's.
     */
    public BackgroundsRequest(Activity activity, int method, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener, String category) {
        super(activity, method, url, listener, errorListener, category);
    }
}
