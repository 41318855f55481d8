/*
 * Reuses the frames parser to turn each entry into a ThemeItem with name, thumbnail and url,
 * appends it to the activity's themeItems, and, after closing the theme screen's loadingDialog,
 * puts a new ThemeAdapter over that list.
 */
package o;

import com.android.volley.Response;

import tortavel.birthday4k.video.maker.Activity_ThemeEffect;

// Shows the theme effects the server sent in the grid.
public class ThemeSuccessListener implements Response.Listener<String> {
    public Activity_ThemeEffect activity;

    public ThemeSuccessListener(Activity_ThemeEffect activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.loadingDialog.dismiss();
        for (MediaItem media : FramesResponseListener.parse(response)) {
            ThemeItem item = new ThemeItem();
            item.name = media.name;
            item.thumbnail = media.thumbnail;
            item.url = media.url;
            // Themes are appended, so a second response adds to the earlier ones. An unsuccessful
            // or malformed response adds nothing and still installs an adapter over the current
            // list.
            activity.themeItems.add(item);
        }
        activity.themeAdapter = new ThemeAdapter(activity, activity.themeItems);
        activity.recyclerView.setAdapter(activity.themeAdapter);
    }
}
