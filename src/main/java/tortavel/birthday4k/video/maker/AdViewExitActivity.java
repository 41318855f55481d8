/*
 * Shows an exit confirmation screen that also lists promoted apps in a three-column grid. On
 * creation it reuses the shared list in TapToStartActivity.AdItem.exitList if that list has
 * entries. Otherwise LoadExitAdsTask posts this app's package name to a URL returned by a native
 * method and parses at most six apps from the JSON reply into that same shared list. showAds then
 * binds the list to ExitAdAdapter. Tapping an app opens its store page; the yes button ends the
 * whole process and the no button closes only this screen.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import o.AdViewHolder;
import o.AdsByClickListener;
import o.ItemClickSupport;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdViewExitActivity extends Activity implements OnClickListener {

    public Button yesBtn,noBtn;
    public Context appContext;

    /**
     * Holds the reply's "success" field; fetchAds reads the "data" array only when this is 1.
     */
    public int successCode = 0;

    //exit native ads
    public RecyclerView adRecyclerView;
    /**
     * After onCreate this refers to the same list object as TapToStartActivity.AdItem.exitList, so
     * items fetchAds adds here also land in the shared list.
     */
    public ArrayList<TapToStartActivity.AdItem> exitAds = new ArrayList<>();
    public TextView navText, privacyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);
        appContext = this;

        navText = (TextView) findViewById(R.id.txt_nav);
        privacyText = (TextView) findViewById(R.id.txt_exit_privacy);

        // ads attribution link
        String link = "<a href='https://studio.example/home'>Ads by Example Studio</a>";
        Spanned result;

        result = Html.fromHtml(link);
        privacyText.setTextColor(Color.WHITE);
        privacyText.setText(result);
        // Clicks on the attribution text are handled by AdsByClickListener.
        privacyText.setOnClickListener(new AdsByClickListener(this));


        yesBtn = (Button) findViewById(R.id.btnyes);
        noBtn = (Button) findViewById(R.id.btnno);

        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);


        //exit native ads load code
        exitAds = TapToStartActivity.AdItem.exitList;
        // A non-empty shared list means ads were already fetched earlier in the process, so no
        // network request is made.
        if (exitAds.size() > 0) {
            showAds();
        } else {
            new LoadExitAdsTask().execute();
        }


    }

    /**
     * Runs the blocking HTTP fetch off the main thread, then builds the grid on the main thread in
     * onPostExecute. showAds runs even when the fetch failed and does nothing if the list is still
     * empty.
     */
    public class LoadExitAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Void doInBackground(Void... voids) {
            fetchAds(AdViewExitActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            onAdsFetched(AdViewExitActivity.this);
        }
    }

    public static void onAdsFetched(AdViewExitActivity activity) {
        activity.showAds();
    }

    /**
     * Re-reads the shared list so it sees whatever fetchAds added, and builds the grid only when
     * the list holds at least one item.
     */
    public final void showAds() {
        exitAds = TapToStartActivity.AdItem.exitList;
        boolean condition = exitAds.size() > 0;
        if (condition) {

            adRecyclerView = (RecyclerView) findViewById(R.id.ad_exit_recycle_view);
            adRecyclerView.setHasFixedSize(true);
            // With layout frozen the grid neither scrolls nor re-lays itself out after this point.
            adRecyclerView.setLayoutFrozen(true);

            // Three columns, so six apps fill two rows.
            LinearLayoutManager manager = new GridLayoutManager(AdViewExitActivity.this, 3);
            manager.setOrientation(RecyclerView.VERTICAL);
            adRecyclerView.setLayoutManager(manager);
            ExitAdAdapter adapter = new ExitAdAdapter(appContext, exitAds);
            adRecyclerView.setAdapter(adapter);

            // reuse the click support already attached to the list, if any
            ItemClickSupport itemClickSupport = (ItemClickSupport) adRecyclerView.getTag(R.id.item_click_support);
            (itemClickSupport == null ? new ItemClickSupport(adRecyclerView) : itemClickSupport).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // position indexes exitAds directly, which lines up with the adapter because
                    // the adapter was given the same list.
                    String title = exitAds.get(position).appName;
                    String packageName = exitAds.get(position).packageName;
                    try {
                        // Opens the Play Store app. If no activity handles the market scheme, the
                        // catch falls back to the web store page for the same package.
                        appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            };
        }
    }

    /**
     * Runs on the background thread. Posts a form with one field, packagename, to the URL from the
     * native method and expects JSON shaped as success plus a data array of objects with app_name,
     * app_desc, package_name and app_icon.
     */
    public static void fetchAds(AdViewExitActivity activity) {
        String URL = activity.stringFromExitactivityAds();
        AbstractHttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(URL);

        String responseBody;
        try {
            List pairs = new ArrayList(3);
            pairs.add(new BasicNameValuePair("packagename", activity.appContext.getPackageName()));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs);
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            responseBody = EntityUtils.toString(response.getEntity());
            JSONObject jsonObj = new JSONObject(responseBody);
            activity.successCode = jsonObj.getInt("success");
            if (activity.successCode == 1) {
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                String appName, appDesc, packageName, iconURL;
                TapToStartActivity.AdItem adItem;

                // Reads indices 0 to 5. If data holds fewer entries, getJSONObject throws
                // JSONException, the catch below ends the loop, and the items already added stay
                // in the list.
                for (int i = 0; i < 6; i++) {
                    JSONObject appObj = jsonArray.getJSONObject(i);

                    appName = appObj.getString("app_name");
                    appDesc = appObj.getString("app_desc");
                    packageName = appObj.getString("package_name");
                    iconURL = appObj.getString("app_icon");


                    adItem = new TapToStartActivity.AdItem();

                    adItem.appName = appName;
                    adItem.packageName = packageName;
                    adItem.iconUrl = iconURL;

                    activity.exitAds.add(adItem);

                    TapToStartActivity.AdItem.exitList = activity.exitAds;
                }


            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        }
        // Also reached after any of the three caught exceptions, so the client's connections are
        // released on those paths too.
        client.getConnectionManager().shutdown();
    }

    // exit native ads adapter
    public class ExitAdAdapter extends RecyclerView.Adapter {
        public ArrayList<TapToStartActivity.AdItem> items = new ArrayList<>();
        public Context context;


        /**
         * Keeps the caller's list reference rather than a copy, so the item count follows later
         * changes to that list.
         */
        public ExitAdAdapter(Context context, ArrayList<TapToStartActivity.AdItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem_exit, parent, false);
            return new AdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TapToStartActivity.AdItem item = items.get(position);
            AdViewHolder viewHolder = ((AdViewHolder) holder);
            // Shows the loading image while the icon downloads and again if the download fails.
            // The request is sized to the icon view's current width and height.
            Glide.with(context).load(item.iconUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_loading_gif)
                            .error(R.drawable.ic_loading_gif)
                            .override(viewHolder.icon.getWidth(), viewHolder.icon.getHeight()))
                    .into(viewHolder.icon);
            viewHolder.title.setText(item.appName);
            viewHolder.title.setTextSize(12);
        }
    }

    /**
     * Yes finishes this activity and every activity below it in the task, then System.exit(0) ends
     * the process. No closes only this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnyes:
                this.finish();
                finishAffinity();
                System.exit(0);
                break;
            case R.id.btnno:
                this.finish();
                break;
        }

    }

    /**
     * Back is ignored, so the screen can only be left through the yes or no buttons.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    static {
        // Loads the library behind stringFromExitactivityAds. The static block runs when the class
        // is first initialized, before any call to that method.
        System.loadLibrary("native-lib");
    }

    /**
     * Supplies the URL that fetchAds posts to.
     */
    public native String stringFromExitactivityAds();


}
