package o;

import com.android.volley.Response;

// Asks the server for the songs of a category.
public class MusicRequest extends FramesRequest {
    public MusicRequest(Object screen, int method, String url, Response.Listener<String> listener,
                        Response.ErrorListener errorListener, String category) {
        // Same request as for frames. The category goes in the "category" field.
        super(screen, method, url, listener, errorListener, category);
    }
}
