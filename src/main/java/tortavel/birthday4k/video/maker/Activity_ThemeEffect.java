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
    public RecyclerView ratroVideo;
    public LoadingDialog load;
    public LinearLayoutManager layoutManager;
    public LinearLayout lin_ad_back;

    public int pos = 0;

    public String type = "zip";
    public ArrayList<ThemeItem> video_model_mains = new ArrayList<>();

    public ThemeAdapter videoAdapter;

    public native String stringFromGetThemeEffect();
    public native String stringFromGetThemeEffectstr1();
    public native String stringFromGetThemeEffectstr2();

    static {
        System.loadLibrary("native-lib");
    }
    public String zipType = "zip";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_effect);
        try {
            this.banner_ad = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(this.banner_ad);
            this.banner_ad.loadAd();
        } catch (Exception e) {
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            this.ratroVideo = (RecyclerView) findViewById(R.id.rvVideoData);
            this.layoutManager = new GridLayoutManager(this, 2);
            this.ratroVideo.setLayoutManager(this.layoutManager);
            new Retroget_data().execute();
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
        AdView adView = this.banner_ad;
        if (adView != null) {
            adView.destroy();
        }
        LoadingDialog loadingDialog = this.load;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            this.load = null;
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        ResourceReleaser.release();
    }

    public class Retroget_data extends AsyncTask<Void, Void, Void> {
        public Retroget_data() {
        }
        public void onPreExecute() {
            super.onPreExecute();
            StorageUtils.showLoading(Activity_ThemeEffect.this);
        }
        public Void doInBackground(Void... voids) {
            RequestHelper.getInstance(Activity_ThemeEffect.this.getApplicationContext())
                    .add(new ThemeDataRequest(Activity_ThemeEffect.this, 1, Activity_ThemeEffect.this.stringFromGetThemeEffect(), new ThemeSuccessListener(Activity_ThemeEffect.this), new ThemeErrorListener(Activity_ThemeEffect.this), Activity_ThemeEffect.this.zipType));
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
