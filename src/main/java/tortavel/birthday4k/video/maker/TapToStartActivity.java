/*
 * Runs the launch screen. On creation it asks for storage, audio and camera permissions, warns
 * when there is no network, stores the screen size, wires the three menu buttons and a close
 * broadcast, and starts background requests. Two tasks POST the package name to URLs returned by
 * native methods, parse up to six JSON entries into allAds or exitAds, and then each calls
 * showAdView on the main thread. showAdView builds the three-column ad grid only once, and only
 * after the all-ads response reports success. A third request is sent only on the first launch
 * recorded in private preferences.
 */
package tortavel.birthday4k.video.maker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import o.AdItemClickListener;
import o.AdViewHolder;
import o.AdsByClickListener;
import o.ItemClickSupport;
import o.MoreClickListener;
import o.RateClickListener;
import o.StartClickListener;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to the listener classes and to the static helpers, which read and
 * write its public fields directly, so these fields act as shared state between the UI thread and
 * the background tasks.
 */
public class TapToStartActivity extends Activity {
    public LinearLayout startLayout, rateLayout, moreLayout;
    public TextView privacyText;

    public CloseReceiver receiver;
    public SharedPreferences prefs;
    /**
     * Filled on a background thread by loadAllAds and then shown by AdAdapter after the task's
     * onPostExecute, so the list is only read once the loading has finished.
     */
    public ArrayList<AdItem> allAds = new ArrayList<AdItem>();
    public ArrayList<AdItem> exitAds = new ArrayList<AdItem>();
    public RecyclerView adRecyclerView;
    /**
     * Stays 0 unless the all-ads response carries success 1; showAdView needs it to be 1 before it
     * builds the grid.
     */
    public int successFlag = 0;
    public Context appContext;
    public Activity hostActivity;
    /**
     * Key in the package-named private preferences that marks the first launch as done.
     */
    public static String installPrefKey = "install_pref_gtl_birthday4kvm";


    // the native library supplies the ad service URLs
    static {
        System.loadLibrary("native-lib");
    }
    /**
     * Each native method is called once per request, inside the background task that makes that
     * request.
     */
    public native String stringFromGetAllAds();
    public native String stringFromGetExitAds();
    public native String stringFromGetUpDownCount();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taptostartactivity);
        appContext = this;
        hostActivity = this;

        // Runs only on API 22 and above, where checkSelfPermission reports the runtime grant
        // state.
        if (Build.VERSION.SDK_INT > 21) {
            final int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            final int recordAudioPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.RECORD_AUDIO);
            final int readPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE);
            final int camPermission = ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA);
            // The flag is true only when all four permissions are already granted. If even one is
            // missing, all four are requested together under request code 1.
            boolean shouldProvideRationale = (writePermission == PackageManager.PERMISSION_GRANTED) && (recordAudioPermission == PackageManager.PERMISSION_GRANTED) && (readPermission == PackageManager.PERMISSION_GRANTED) && (camPermission == PackageManager.PERMISSION_GRANTED);
            if (!shouldProvideRationale) {
                ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        }

        // The dialog does not stop setup: onCreate still goes on and starts the ad requests, whose
        // network errors are caught and ignored.
        if (!isNetworkAvailable()) {
            final Dialog dialog = new Dialog(TapToStartActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_internet_dialog);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            Button tryAgain = (Button) dialog.findViewById(R.id.btn_try_again);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Relaunches this activity with CLEAR_TOP so a fresh onCreate checks the
                    // network again.
                    Intent tapToStartIntent = new Intent(TapToStartActivity.this, TapToStartActivity.class);
                    tapToStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(tapToStartIntent);
                }
            });
            dialog.show();
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // commit writes to disk synchronously, so the stored width and height can be read right
        // after this point.
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putInt("screenWidth", width);
        prefsEdit.putInt("screenHeight", height);
        prefsEdit.commit();

        startLayout = (LinearLayout) findViewById(R.id.lin_start);
        rateLayout = (LinearLayout) findViewById(R.id.lin_rate);
        moreLayout = (LinearLayout) findViewById(R.id.lin_more);

        startLayout.setOnClickListener(new StartClickListener(this));

        rateLayout.setOnClickListener(new RateClickListener(this));

        moreLayout.setOnClickListener(new MoreClickListener(this));
        // A broadcast with action ACTION_CLOSE finishes this activity. The receiver registered
        // here must stay paired with the unregisterReceiver call in onDestroy.
        IntentFilter filter = new IntentFilter("ACTION_CLOSE");
        receiver = new CloseReceiver();
        registerReceiver(receiver, filter);

        SharedPreferences installPref = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        boolean installPrefBool = installPref.getBoolean(installPrefKey, false);
        // The flag is written before the count request is sent. A first request that fails is
        // therefore never sent again on later launches.
        if (!installPrefBool) installPref.edit().putBoolean(installPrefKey, true).commit();

        // Both ad tasks start on every creation, but the count task starts only when the stored
        // flag was still false.
        if (!installPrefBool) new UpDownCountTask().execute();
        new AllAdsTask().execute();
        new ExitAdsTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back opens AdViewExitActivity and does not call super, so this activity is not finished
        // here.
        startActivity(new Intent(appContext, AdViewExitActivity.class));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available, and a null active network counts
        // as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == 1) {

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED
                    ) {

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this)) {

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in onCreate. Without it, the destroyed activity would keep
        // its receiver registered.
        unregisterReceiver(receiver);
    }

    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action delivered to this receiver is ignored.
            if (intent.getAction().equals("ACTION_CLOSE"))
                finish();
        }
    }

    /**
     * Runs loadAllAds off the main thread, because a blocking HTTP call on the main thread would
     * throw. It then builds the grid on the main thread once the call returns.
     */
    public class AllAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadAllAds(TapToStartActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAdView(TapToStartActivity.this);
        }
    }

    /**
     * Each field defaults to an empty string, so an item that was never filled shows a blank
     * title. The static lists are shared by every instance.
     */
    public static class AdItem {
        public String appName = "";
        public String packageName = "";
        public String iconUrl = "";
        static ArrayList<AdItem> itemList = new ArrayList<AdItem>();
        public static ArrayList<AdItem> exitList = new ArrayList<AdItem>();
    }

    /**
     * Keeps a reference to the list it is given, not a copy, so it shows whatever that list holds
     * when rows are bound.
     */
    public class AdAdapter extends RecyclerView.Adapter {
        public ArrayList<AdItem> items = new ArrayList<AdItem>();
        public Context context;

        public AdAdapter(Context context, ArrayList<AdItem> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View adView = inflater.inflate(R.layout.adview_listitem, viewGroup, false);
            AdViewHolder adViewHolder = new AdViewHolder(adView);
            return adViewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AdViewHolder vh = (AdViewHolder) viewHolder;
            AdItem currentItem = items.get(i);

            // Loads the icon from its URL. The loading image is used both while the icon loads and
            // when the load fails.
            Glide.with(context).load(currentItem.iconUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_loading_gif).error(R.drawable.ic_loading_gif).override(vh.icon.getWidth(), vh.icon.getHeight()))
                    .into(vh.icon);
            vh.title.setText(currentItem.appName);
            vh.title.setTextSize(12);
        }
    }

    /**
     * Blocking call meant for a background thread. It sends the package name as a form field and
     * appends parsed entries to context.allAds.
     */
    public static void loadAllAds(TapToStartActivity context) {
        String result = "";
        String strUrl = context.stringFromGetAllAds();
        HttpClient httpClient;
        HttpPost httpPost;
        httpClient = new DefaultHttpClient();
        httpPost = new HttpPost(strUrl);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(3);
            params.add(new BasicNameValuePair("packagename", context.appContext.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            result = EntityUtils.toString(httpEntity);
            JSONObject jsonObject = new JSONObject(result);

            // Stored on the activity so that showAdView can later gate on it.
            context.successFlag = jsonObject.getInt("success");
            if (context.successFlag == 1) {
                JSONArray data = jsonObject.getJSONArray("data");
                // Takes exactly the first six entries. With four entries, getJSONObject(4) throws
                // JSONException, the catch below absorbs it, and four items remain; with nine
                // entries, the last three are ignored.
                for (int i = 0; i < 6; i++) {
                    JSONObject dataObject = data.getJSONObject(i);
                    String name = dataObject.getString("app_name");
                    String pkg = dataObject.getString("package_name");
                    String icon = dataObject.getString("app_icon");

                    AdItem item = new AdItem();
                    item.appName = name;
                    item.packageName = pkg;
                    item.iconUrl = icon;
                    context.allAds.add(item);
                }

            }
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        } catch (JSONException e) {

        }
        // Every checked failure is swallowed, so allAds may be empty or partial. The connection
        // manager is shut down after both the success path and the caught paths.
        httpClient.getConnectionManager().shutdown();

    }

    public static void showAdView(final TapToStartActivity context) {
        // Both ad tasks call this, and the null check on adRecyclerView makes the grid get built
        // once. It depends only on allAds and successFlag, so the exit task's call does nothing
        // unless the all-ads load has already succeeded.
        if (context.adRecyclerView == null && context.successFlag == 1 && context.allAds.size() > 0) {
            RelativeLayout adRelativeLayout = (RelativeLayout) context.findViewById(R.id.adView);
            LayoutInflater inflater = (LayoutInflater) context.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.adview_layout, null);
            // The inflated ad layout is added as a child of the adView container already in the
            // screen.
            adRelativeLayout.addView(view);

            context.privacyText = (TextView) view.findViewById(R.id.txt_start_privacy);
            // Makes the label a clickable link whose text credits the ad provider; the click
            // itself goes to AdsByClickListener.
            Spanned text = Html.fromHtml("<a href='https://bluefinch.example/home'>Ads by " + "Bluefinch Studio" + "</a>");
            context.privacyText.setText(text);
            context.privacyText.setOnClickListener(new AdsByClickListener(context));
            context.adRecyclerView = (RecyclerView) view.findViewById(R.id.ad_recycle_view);
            context.adRecyclerView.setHasFixedSize(true);
            // Freezing stops layout updates and scrolling, so the grid stays as first laid out.
            context.adRecyclerView.setLayoutFrozen(true);
            // Three columns, so the usual six items fill two rows of three.
            LinearLayoutManager adLayoutManager = new GridLayoutManager(context, 3);
            adLayoutManager.setOrientation(RecyclerView.VERTICAL);
            context.adRecyclerView.setLayoutManager(adLayoutManager);
            // AdAdapter is an inner class, so it has to be created through the activity instance.
            RecyclerView.Adapter adAdapter = context.new AdAdapter(context.appContext, context.allAds);
            context.adRecyclerView.setAdapter(adAdapter);

            // reuse the click support already attached to the list, otherwise attach a new one
            RecyclerView recyclerView = context.adRecyclerView;
            ItemClickSupport clickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
            (clickSupport == null ? new ItemClickSupport(recyclerView) : clickSupport).onItemClickListener = new AdItemClickListener(context);
        }
    }

    public class ExitAdsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Same pattern as AllAdsTask, but it fills exitAds. Its onPostExecute still calls
            // showAdView, which shows only allAds.
            loadExitAds(TapToStartActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAdView(TapToStartActivity.this);
        }
    }

    /**
     * Unlike loadAllAds, this never sets successFlag, so exit ads alone cannot make the grid
     * appear.
     */
    public static void loadExitAds(TapToStartActivity context) {
        String result = "";
        String strUrl = context.stringFromGetExitAds();
        HttpClient httpClient;
        HttpPost httpPost;
        httpClient = new DefaultHttpClient();
        httpPost = new HttpPost(strUrl);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>(3);
            params.add(new BasicNameValuePair("packagename", context.appContext.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            result = EntityUtils.toString(httpEntity);
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getInt("success") == 1) {
                JSONArray data = jsonObject.getJSONArray("data");
                // Same six-entry rule as loadAllAds: fewer entries end the loop with a caught
                // JSONException, keeping the items already added.
                for (int i = 0; i < 6; i++) {
                    JSONObject dataObject = data.getJSONObject(i);
                    String name = dataObject.getString("app_name");
                    String pkg = dataObject.getString("package_name");
                    String icon = dataObject.getString("app_icon");

                    AdItem item = new AdItem();
                    item.appName = name;
                    item.packageName = pkg;
                    item.iconUrl = icon;
                    context.exitAds.add(item);
                    // The static field points at the same list object as exitAds, so any later
                    // additions are visible through AdItem.exitList too.
                    AdItem.exitList = context.exitAds;
                }

            }
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        } catch (JSONException e) {

        }
        httpClient.getConnectionManager().shutdown();
    }

    public class UpDownCountTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only sends the request; onPostExecute does nothing further.
            updateUpDownCount(TapToStartActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * The response body is read into result but never parsed, so sending the POST itself is the
     * whole effect. Any failure is dropped silently.
     */
    public static void updateUpDownCount(TapToStartActivity context) {
        String result = "";
        String strUrl = context.stringFromGetUpDownCount();
        HttpClient httpClient;
        HttpPost httpPost;
        httpClient = new DefaultHttpClient();
        httpPost = new HttpPost(strUrl);

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("packagename", context.appContext.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            // Reading the entity to a string consumes the response body before the connection
            // manager is shut down.
            result = EntityUtils.toString(httpEntity);
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
        httpClient.getConnectionManager().shutdown();
    }

}
