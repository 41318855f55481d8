/*
 * Holds one Volley RequestQueue for the whole process. The first getInstance call creates it from
 * the application context, so the queue holds no activity.
 */
package o;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// The app's one Volley queue.
public class RequestHelper {
    public static RequestHelper instance;
    public RequestQueue queue;

    public RequestHelper(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestHelper getInstance(Context context) {
        // Because the method is synchronized, concurrent first calls still create only one
        // instance; contexts passed in later calls are ignored.
        if (instance == null) instance = new RequestHelper(context);
        return instance;
    }

    public <T> void add(Request<T> request) {
        queue.add(request);
    }
}
