/*
 * FramesResponseListener.parse turns the response into items. The same JSON's "data" array is then
 * read again to set each item's categoryName from the entry at the same index. The items are then
 * shown.
 */
package o;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tortavel.birthday4k.video.maker.Activity_MyBackground;

// The backgrounds the server sent, each with its category, shown in the grid.
public class BackgroundsResponseListener implements Response.Listener<String> {
    public Activity_MyBackground activity;

    public BackgroundsResponseListener(Activity_MyBackground activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.items = FramesResponseListener.parse(response);
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            // This loop relies on parse keeping the order of "data" and making one item per entry.
            for (int i = 0; i < activity.items.size(); i++) {
                activity.items.get(i).categoryName = data.getJSONObject(i).getString("category");
            }
        } catch (JSONException e) {
        }
        // This runs even after a JSON error, showing the items with whatever categories were
        // filled in before the error.
        activity.showBackgrounds(activity.items);
    }
}
