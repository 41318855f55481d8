/*
 * Shows a three-column grid of birthday frames loaded over the network, with two kinds of ads
 * placed around it. onCreate shows a loading dialog while a Facebook interstitial loads, shows the
 * interstitial as soon as it is ready, and defers an AdMob adaptive banner until the container has
 * been laid out. It then checks connectivity. When online, LoadFramesTask sends a FramesRequest
 * whose listeners receive this activity; when offline, a retry dialog leads to TapToStartActivity.
 * The banner is paused, resumed and destroyed with the activity's lifecycle, and onDestroy also
 * releases the interstitial and the loading dialog.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import o.FramesAdapter;
import o.FramesErrorListener;
import o.FramesRequest;
import o.FramesResponseListener;
import o.LoadingDialog;
import o.MediaItem;
import o.RequestHelper;
import o.ResourceReleaser;
import o.StorageUtils;
import o.StringUtils;

public class Activity_First_Frames extends Activity {
    static {
        // Runs once at class load so the native methods below can be bound.
        System.loadLibrary("native-lib");
    }
    public InterstitialAd interstitialAd;
    public RecyclerView recyclerView;
    public LinearLayout backButtonLayout;
    public int selectedIndex=0;
    public ArrayList<MediaItem> items = new ArrayList<>();
    public FramesAdapter adapterHolder;
    /**
     * Covers the screen until the interstitial either loads or fails; onDestroy clears it so it
     * does not outlive the window.
     */
    public LoadingDialog loadingDialog;
    public LinearLayoutManager layoutManager;
    public String categoryName = "birthday";
    public String mediaType="frame";
    public AdView bannerAd;
    public FrameLayout adContainer;
    /**
     * Only stringFromGetframe is called in this class; it returns the URL for the frames request.
     */
    public native String stringFromGetframe();
    public native String stringFromGetframestr1();
    public native String stringFromGetframestr2();

    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_first_frames);

        // Any exception during ad setup is swallowed. The steps after the failing one, including
        // the banner post, are then skipped, but the connectivity check below still runs.
        try {

            loadingDialog = new LoadingDialog(this);
            loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
            loadingDialog.setTitle("Please wait");
            loadingDialog.setMessage("Ads Loading...");
            // Cancelable, so the user can close the dialog without waiting for the ad.
            loadingDialog.setCancelable(true);
            loadingDialog.loadingTheme = 2;
            loadingDialog.setDimAmount(0.50f);
            loadingDialog.show();


            // The listener must be set before loadAd so the load outcome reaches the callbacks
            // below.
            interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On a load error only the dialog is closed, and the screen continues without
                    // an interstitial.
                    loadingDialog.dismiss();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    loadingDialog.dismiss();
                    // The ad is shown as soon as it loads, so it can appear over the frame grid at
                    // any point after onCreate.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }
            });

            interstitialAd.loadAd();

            adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            // post defers the banner until after the first layout pass, so adContainer.getWidth()
            // has a measured value when the adaptive size is computed.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(Activity_First_Frames.this);

                }
            });
        } catch (Exception e) {
        }

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is up, so the null test guards the
        // call; a network that is still connecting counts as online.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (isConnected){
            recyclerView=findViewById(R.id.rvVideoData);
            // Three columns; no adapter is set in this method.
            layoutManager = new GridLayoutManager(Activity_First_Frames.this, 3);
            recyclerView.setLayoutManager(layoutManager);
            new LoadFramesTask().execute();

            backButtonLayout = findViewById(R.id.lin_ad_back);
            backButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }else {

            // Offline branch: no frames request is made. The transparent background lets the
            // dialog layout's own shape show.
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
                    // CLEAR_TOP finishes the activities above an existing TapToStartActivity, this
                    // one included, instead of stacking a new copy.
                    Intent stopIntent = new Intent(Activity_First_Frames.this, TapToStartActivity.class);
                    stopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(stopIntent);
                }
            });
            dialog.show();
        }
    }


    /**
     * The request is only handed to RequestHelper from the worker thread, so the task ends before
     * any response arrives.
     */
    public class LoadFramesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground; nothing in this class dismisses it.
            StorageUtils.showProgress(Activity_First_Frames.this);
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = getApplicationContext();
            String category = categoryName;
            String URL = stringFromGetframe();
            FramesResponseListener listener = new FramesResponseListener(Activity_First_Frames.this);
            FramesErrorListener errorListener = new FramesErrorListener(Activity_First_Frames.this);

            RequestHelper rh = RequestHelper.getInstance(context);
            // POST with category "birthday"; the listeners get this activity so that any result or
            // error can act on it.
            FramesRequest r = new FramesRequest(Activity_First_Frames.this, Request.Method.POST, URL,listener, errorListener, category);
            rh.add(r);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Left empty, because completion of the task does not mean the data has arrived.
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Static and taking the activity explicitly, so the posted Runnable just passes its outer
     * instance in.
     */
    public static void loadBannerAd(Activity_First_Frames activity) {
        activity.bannerAd = new AdView(activity);
        activity.bannerAd.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        // Clearing the container first keeps a repeated call from stacking a second banner.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.bannerAd);
        DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(activity.getWindowManager().getDefaultDisplay());
        float density = displayMetrics.density;
        // A width of 0 means the container has not been measured yet, so the full screen width is
        // used instead. Example: 1080 px at density 3.0 gives 360 dp for the banner size.
        float widthPixels = activity.adContainer.getWidth() == 0 ? (float) displayMetrics.widthPixels : activity.adContainer.getWidth();
        // The adaptive banner API takes a width in dp, hence the division by density and the cast
        // that drops the fraction.
        AdRequest.Builder builder = StringUtils.newAdRequestBuilder(activity.bannerAd, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (widthPixels / density)));
        // registers a test device for this request
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        // Built only after the test device is registered, so the registration applies to this
        // request.
        AdRequest request = builder.build();
        activity.bannerAd.loadAd(request);
    }


    @Override
    public void onDestroy() {
        // Each ad object is checked for null, because setup may have stopped before it was
        // created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Destroying the banner releases its web view; this comes before super.onDestroy.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ResourceReleaser.release();

        // Pausing the banner stops its refresh while the screen is hidden; onResume restarts it.
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }


}
