/*
 * Closes the shared StorageUtils progress dialog and parses the cakes with
 * FramesResponseListener.parse. It then stores both the items and a new CakeAdapter on the
 * activity and sets that adapter on its recycler view.
 */
package o;

import com.android.volley.Response;

import tortavel.birthday4k.video.maker.Activity_First_Cake;

// Shows the cakes the server sent in the grid.
public class CakeResponseListener implements Response.Listener<String> {
    public Activity_First_Cake activity;

    public CakeResponseListener(Activity_First_Cake activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        StorageUtils.progressDialog.dismiss();
        activity.items = FramesResponseListener.parse(response);
        activity.adapterHolder = new CakeAdapter(activity, activity.items);
        activity.recyclerView.setAdapter(activity.adapterHolder);
    }
}
