package o;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

// Asks the server for the pictures of a category.
public class FramesRequest extends StringRequest {
    public final String category;

    public FramesRequest(Object screen, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, String category) {
        super(method, url, listener, errorListener);
        this.category = category;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        return params;
    }
}
