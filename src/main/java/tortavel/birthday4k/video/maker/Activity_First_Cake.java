/*
 * Shows a three-column grid screen for cake items that is filled from a network request, and is
 * set up only when the device reports a connection. onCreate first places a Facebook Audience
 * Network banner and then checks connectivity. When online, it starts LoadCakeTask, which builds a
 * CakeRequest from a URL returned by native code and hands it to the shared RequestHelper. The
 * response and error listeners are given this activity, so any result reaches the screen through
 * them and not through the task. When offline, a dialog offers a retry that routes to
 * TapToStartActivity.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import o.CakeAdapter;
import o.CakeErrorListener;
import o.CakeRequest;
import o.CakeResponseListener;
import o.MediaItem;
import o.RequestHelper;
import o.ResourceReleaser;
import o.StorageUtils;

public class Activity_First_Cake extends Activity {
    static {
        // Loads native-lib once, when the class is first loaded, so the native methods declared
        // below can be bound before any instance calls them.
        System.loadLibrary("native-lib");
    }
    public RecyclerView recyclerView;
    public LinearLayout backButtonLayout;
    public int selectedIndex=0;
    public ArrayList<MediaItem> items = new ArrayList<>();
    public CakeAdapter adapterHolder;
    public LinearLayoutManager layoutManager;
    public String categoryName = "cake";
    public String mediaType="frame";
    /**
     * Only stringFromGetcakeframe is called in this class, and it supplies the request URL.
     */
    public native String stringFromGetcakeframe();
    public native String stringFromGetcakeframestr1();
    public native String stringFromGetcakeframestr2();
    public AdView adView;

    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_first_cake);

        // The ad setup is wrapped in an empty catch, so a failure here (for example a missing
        // banner_container) is swallowed and the connectivity check below still runs.
        try {

            adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();

        } catch (Exception e) {
        }

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // first; a network that is still connecting also counts as online.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (isConnected){
            recyclerView=findViewById(R.id.rvVideoData);
            // No adapter is attached in this method; the grid only gets its layout manager here.
            layoutManager = new GridLayoutManager(Activity_First_Cake.this, 3);
            recyclerView.setLayoutManager(layoutManager);
            new LoadCakeTask().execute();

            backButtonLayout = findViewById(R.id.lin_ad_back);
            backButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }else {

            // Offline branch: no request is started. The transparent window background lets the
            // dialog layout's own shape show instead of the default frame.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_internet_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            Button tryAgain = (Button) dialog.findViewById(R.id.btn_try_again);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // With FLAG_ACTIVITY_CLEAR_TOP, if TapToStartActivity is already in the back
                    // stack, the activities above it (this one included) are finished and that
                    // instance comes forward instead of a new one being stacked.
                    Intent stopIntent = new Intent(Activity_First_Cake.this, TapToStartActivity.class);
                    stopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(stopIntent);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // adView stays null if ad setup threw before it was assigned, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ResourceReleaser.release();

    }


    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread. The task ends as soon as rh.add returns, so it never waits for the server.
     */
    public class LoadCakeTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the worker starts; nothing in this class dismisses it.
            StorageUtils.showProgress(Activity_First_Cake.this);
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = getApplicationContext();
            // categoryName ("cake") is the category passed to the request.
            String category = categoryName;
            String URL = stringFromGetcakeframe();
            CakeResponseListener listener = new CakeResponseListener(Activity_First_Cake.this);
            CakeErrorListener errorListener = new CakeErrorListener(Activity_First_Cake.this);

            RequestHelper rh = RequestHelper.getInstance(context);
            // POST request; both listeners hold this activity so they can act on it when a
            // response or an error comes back.
            CakeRequest r = new CakeRequest(Activity_First_Cake.this, Request.Method.POST, URL,listener, errorListener, category);
            rh.add(r);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Nothing to do here: by this point the request has only been handed over, and no
            // response has arrived.
            super.onPostExecute(aVoid);

        }
    }
}
