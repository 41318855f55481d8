/*
 * The "success" value goes into activity.selectedIndex. Each "data" entry's "name" becomes a
 * Category appended to activity.categories. The category menu is then shown in every case.
 */
package o;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tortavel.birthday4k.video.maker.Activity_MyBackground;

// {"success":1,"data":[{"name"}…]}: the categories, then the row of their names.
public class CategoriesResponseListener implements Response.Listener<String> {
    public Activity_MyBackground activity;

    public CategoriesResponseListener(Activity_MyBackground activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            activity.selectedIndex = object.getInt("success");
            JSONArray data = object.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                Category category = new Category();
                category.name = data.getJSONObject(i).getString("name");
                // Categories are appended to the existing list, so a second response adds its
                // names again.
                activity.categories.add(category);
            }
        } catch (JSONException e) {
        }
        // This runs after the catch, so a JSON error still shows the menu with the categories
        // added before it.
        Activity_MyBackground.showCategoryMenu(activity);
    }
}
