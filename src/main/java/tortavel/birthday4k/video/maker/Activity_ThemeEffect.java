/*
 * Sets up a two-column grid RecyclerView and requests theme data over the network, with a banner
 * ad in banner_container. onCreate checks connectivity first. When online, it starts
 * LoadThemesTask; when offline, it shows a dialog that returns to TapToStartActivity. The task
 * shows a loading indicator and queues a Volley POST through RequestHelper; the success and error
 * listeners built with this activity receive the reply. onPause calls ResourceReleaser.release(),
 * and onDestroy destroys the ad and dismisses any loading dialog.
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

import o.LoadingDialog;
import o.RequestHelper;
import o.ResourceReleaser;
import o.StorageUtils;
import o.ThemeAdapter;
import o.ThemeDataRequest;
import o.ThemeErrorListener;
import o.ThemeItem;
import o.ThemeSuccessListener;

public class Activity_ThemeEffect extends Activity {
    public AdView banner_ad;
    public RecyclerView recyclerView;
    public LoadingDialog loadingDialog;
    public LinearLayoutManager layoutManager;
    public LinearLayout lin_ad_back;

    public int pos = 0;

    public String type = "zip";
    public ArrayList<ThemeItem> themeItems = new ArrayList<>();

    public ThemeAdapter themeAdapter;

    /**
     * Implemented in native-lib, which the static block below loads when the class is initialised;
     * only the first method is called here, as an argument to ThemeDataRequest.
     */
    public native String stringFromGetThemeEffect();
    public native String stringFromGetThemeEffectstr1();
    public native String stringFromGetThemeEffectstr2();

    static {
        System.loadLibrary("native-lib");
    }
    /**
     * Passed as the last argument of ThemeDataRequest.
     */
    public String zipType = "zip";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_effect);
        // Any failure while setting up the ad is swallowed, so the screen still loads.
        try {
            this.banner_ad = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(this.banner_ad);
            this.banner_ad.loadAd();
        } catch (Exception e) {
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // The RecyclerView, the theme request and the back-button listener are set up only on this
        // online branch.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            this.recyclerView = (RecyclerView) findViewById(R.id.rvVideoData);
            this.layoutManager = new GridLayoutManager(this, 2);
            this.recyclerView.setLayoutManager(this.layoutManager);
            new LoadThemesTask().execute();
            this.lin_ad_back = (LinearLayout) findViewById(R.id.lin_ad_back);
            this.lin_ad_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Activity_ThemeEffect.this.onBackPressed();
                }
            });
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_internet_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            ((Button) dialog.findViewById(R.id.btn_try_again)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(Activity_ThemeEffect.this, TapToStartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Activity_ThemeEffect.this.startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    public void onDestroy() {
        if (this.banner_ad != null) {
            this.banner_ad.destroy();
        }
        // Dismisses the loading dialog if one was set, and nulls the field.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        ResourceReleaser.release();
    }

    public class LoadThemesTask extends AsyncTask<Void, Void, Void> {
        public LoadThemesTask() {
        }
        public void onPreExecute() {
            super.onPreExecute();
            StorageUtils.showLoading(Activity_ThemeEffect.this);
        }
        /**
         * Only adds the request to the Volley queue and returns at once; the reply arrives later
         * through the listeners, so onPostExecute does not mean the data has loaded.
         */
        public Void doInBackground(Void... voids) {
            RequestHelper.getInstance(Activity_ThemeEffect.this.getApplicationContext())
                    .add(new ThemeDataRequest(Activity_ThemeEffect.this, Request.Method.POST, Activity_ThemeEffect.this.stringFromGetThemeEffect(), new ThemeSuccessListener(Activity_ThemeEffect.this), new ThemeErrorListener(Activity_ThemeEffect.this), Activity_ThemeEffect.this.zipType));
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
