package o;

import com.android.volley.Response;

// Asks the server for the theme effects of a type ("zip").
public class ThemeDataRequest extends FramesRequest {
    public ThemeDataRequest(Object screen, int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener, String type) {
        // Same form request, but the value goes in the "type" field.
        super(method, url, listener, errorListener, "type", type);
    }
}
