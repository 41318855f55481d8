/*
 * A Volley string request that carries one form field given to its constructor. getParams returns
 * that one-entry map, and Volley encodes it as the body of POST and PUT requests.
 */
package o;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

// Asks the server for the pictures of a category (or for what one other field names).
public class FramesRequest extends StringRequest {
    public final Map<String, String> params = new HashMap<>();

    public FramesRequest(Object screen, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, String category) {
        // This constructor fixes the field name to category and does not use its first argument.
        this(method, url, listener, errorListener, "category", category);
    }

    public FramesRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, String field, String value) {
        super(method, url, listener, errorListener);
        params.put(field, value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
