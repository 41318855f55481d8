/*
 * Turns the server's JSON list into MediaItems and, after closing the shared progress dialog, puts
 * them on the frames screen as a new FramesAdapter. parse is also used by the music and theme
 * listeners, which copy only the fields they need.
 */
package o;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import tortavel.birthday4k.video.maker.Activity_First_Frames;

// Shows the frames the server sent in the grid.
public class FramesResponseListener implements Response.Listener<String> {
    public Activity_First_Frames activity;

    public FramesResponseListener(Activity_First_Frames activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        StorageUtils.progressDialog.dismiss();
        // The parsed list replaces the activity's list instead of being added to it, so a repeated
        // response does not duplicate rows.
        activity.items = parse(response);
        activity.adapterHolder = new FramesAdapter(activity, activity.items);
        activity.recyclerView.setAdapter(activity.adapterHolder);
    }

    // {"success":1,"data":[{"name","thumbnail","url"}…]}; nothing when the server did not succeed
    public static ArrayList<MediaItem> parse(String response) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // A malformed body, a missing key or a non-numeric success throws JSONException. Entries
        // parsed before the bad one are kept: if the third entry has no url, the first two are
        // returned.
        try {
            JSONObject object = new JSONObject(response);
            // Any success value other than 1 gives an empty list, so the grid shows nothing rather
            // than an error.
            if (object.getInt("success") != 1) return items;
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject entry = data.getJSONObject(i);
                MediaItem item = new MediaItem();
                item.name = entry.getString("name");
                item.thumbnail = entry.getString("thumbnail");
                item.url = entry.getString("url");
                items.add(item);
            }
        } catch (JSONException e) {
        }
        return items;
    }
}
