package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import utils.ContextHelper;
import utils.ClickTracker;
import o.StorageUtils;

/**
 * Each button handler is an anonymous listener created in onCreate and reads this activity's
 * fields through Share_Frame_Activity.this, so those fields must be set before any click can
 * arrive.
 */
public class Share_Frame_Activity extends Activity {
    public Context context;
    public LinearLayout instagramButton;
    public LinearLayout backButton;
    public LinearLayout homeButton;
    public LinearLayout twitterButton;
    public LinearLayout whatsappButton;
    public LinearLayout facebookButton;
    public LinearLayout moreButton;
    public ImageView backImage;
    /**
     * The image as a File, which the share handlers pass to FileProvider.getUriForFile to get a
     * content URI that other apps can read.
     */
    public File imageFile;
    public String imageUri;
    /**
     * Reused by the Instagram, Twitter and WhatsApp handlers, each replacing it with a new Intent
     * on every click, so no state carries over between shares.
     */
    public Intent shareIntent;
    public PackageManager packageManager;
    /**
     * Set by the Facebook, Twitter and WhatsApp handlers from queryIntentActivities and read back
     * at once in the same click; the Instagram handler iterates its query result directly.
     */
    public List<ResolveInfo> resolveInfos;

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException; the returned PackageInfo, including the activity list requested by
     * GET_ACTIVITIES, is discarded.
     */
    public  static boolean isPackageInstalled(Share_Frame_Activity activity,String packagename) {
        PackageManager pm = activity.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public String fileName;
    public String frameType;
    /**
     * Ad views: adContainer is the NativeAdLayout found in the activity layout, and adView is the
     * native_ads layout inflated into it when the ad loads.
     */
    public NativeAdLayout adContainer;
    public LinearLayout adView;
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final Context applicationContext = getApplicationContext();
        if ((applicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE|| (applicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setContentView(R.layout.activity_share_frame);
        } else {
            setContentView(R.layout.activity_share_frame);
        }
        this.context = this;
        try {
            // The ad's listener is attached before loadAd() is called, so onAdLoaded can fire for
            // this request; anything thrown while building or loading the ad is caught below, and
            // the rest of onCreate runs either way.
            nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The identity check makes the listener act only for the NativeAd held in the
                    // field, ignoring callbacks for any other Ad object.
                    if (nativeAd != null && nativeAd == ad) {
                        // Unregisters views from any earlier registration before the new ones are
                        // registered at the end of this callback.
                        nativeAd.unregisterView();
                        adContainer = (NativeAdLayout)findViewById(R.id.native_ad_container);
                        LayoutInflater inflater = LayoutInflater.from(Share_Frame_Activity.this);
                        // Inflating with attachToRoot false gives back the inflated LinearLayout
                        // itself (not the parent), which is then added to the container
                        // explicitly.
                        adView = (LinearLayout) inflater.inflate(R.layout.native_ads, adContainer, false);
                        adContainer.addView(adView);

                        // Add the AdOptionsView
                        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(Share_Frame_Activity.this, nativeAd, adContainer);
                        // Clearing the choices container first means only one AdOptionsView is
                        // present, inserted at index 0.
                        adChoicesContainer.removeAllViews();
                        adChoicesContainer.addView(adOptionsView, 0);

                        // Create native UI using the ad metadata.
                        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                        // Set the Text.
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        // INVISIBLE rather than GONE keeps the button's space in the layout when
                        // the ad has no call to action.
                        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                        // Only the title and the call-to-action button go in this list; it is
                        // passed with the media and icon views to registerViewForInteraction as
                        // the views that respond to clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        // Register the Title and CTA button to listen for clicks.
                        nativeAd.registerViewForInteraction(
                                adView,
                                nativeAdMedia,
                                nativeAdIcon,
                                clickableViews);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // The load is asynchronous; the views used by the handlers below are set up without
            // waiting for the ad.
            nativeAd.loadAd();
        }catch (Exception ee){
        }
        // Called after this.context is set, and before the views are looked up and the image is
        // loaded.
        ContextHelper.init(this.context);
        this.backButton = (LinearLayout) findViewById(R.id.lin_backbtn);
        this.homeButton = (LinearLayout) findViewById(R.id.lin_homebtn);
        this.backImage = (ImageView) findViewById(R.id.imgView_back_image);
        this.instagramButton = (LinearLayout) findViewById(R.id.lin_insta);
        this.twitterButton = (LinearLayout) findViewById(R.id.lin_twitter);
        this.whatsappButton = (LinearLayout) findViewById(R.id.lin_whatsapp);
        this.facebookButton = (LinearLayout) findViewById(R.id.lin_facebook);
        this.moreButton = (LinearLayout) findViewById(R.id.lin_more);
        // With no extras, fileName and frameType keep their null defaults; frameType is
        // dereferenced in the next statement.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.fileName = extras.getString("name");
            this.frameType = extras.getString("type_frame");
        }
        // Each supported frame type maps to its own folder name, for example "Birthday_Cake" maps
        // to "Birthday4k_PhotoCake". The comparison ignores case, and a type matching none of the
        // four leaves imageFile and imageUri unset.
        if (this.frameType.equalsIgnoreCase("Birthday_Cards")) {
            String folderName = "Birthday4k_Card";
            // The file name is appended directly to the folder path returned by
            // StorageUtils.getDirectoryPath, with no separator added, so the returned path works
            // as the full prefix.
            this.imageFile = new File(StorageUtils.getDirectoryPath("Birthday4k_Card") + this.fileName);
            this.imageUri = Uri.parse("file://" + StorageUtils.getDirectoryPath(folderName) + this.fileName).toString();
        } else if (this.frameType.equalsIgnoreCase("Birthday_Frames")) {
            String folderName = "Birthday4k_PhotoFrame";
            this.imageFile = new File(StorageUtils.getDirectoryPath("Birthday4k_PhotoFrame") + this.fileName);
            this.imageUri = Uri.parse("file://" + StorageUtils.getDirectoryPath(folderName) + this.fileName).toString();
        } else if (this.frameType.equalsIgnoreCase("Birthday_Cake")) {
            String folderName = "Birthday4k_PhotoCake";
            this.imageFile = new File(StorageUtils.getDirectoryPath("Birthday4k_PhotoCake") + this.fileName);
            this.imageUri = Uri.parse("file://" + StorageUtils.getDirectoryPath(folderName) + this.fileName).toString();
        } else if (this.frameType.equalsIgnoreCase("Birthday_Advance")) {
            String folderName = "Birthday4k_AdvanceFrame";
            this.imageFile = new File(StorageUtils.getDirectoryPath("Birthday4k_AdvanceFrame") + this.fileName);
            this.imageUri = Uri.parse("file://" + StorageUtils.getDirectoryPath(folderName) + this.fileName).toString();
        }
        // These are declared outside the try so that every catch branch below can close whichever
        // stream was opened before the failure.
        Bitmap bitmap = null;
        BufferedInputStream bufferedStream = null;
        InputStream inputStream = null;
        try {
            URLConnection connection = new URL(this.imageUri).openConnection();
            connection.connect();
            inputStream = connection.getInputStream();
            bufferedStream = new BufferedInputStream(inputStream, 8192);
            // decodeStream returns null when the bytes cannot be decoded; that null reaches
            // setImageBitmap below, which then shows no image.
            bitmap = BitmapFactory.decodeStream(bufferedStream);
            try {
                bufferedStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            // The buffered stream is closed first and the raw stream afterwards; each close has
            // its own try so a failure in one does not skip the other.
            if(inputStream != null){
                try{
                    inputStream.close();
                }   catch (IOException ioe) {
                    ioe.printStackTrace();
                }}

        } catch (Exception e) {
            // On any Exception the stack trace is printed, both streams are closed if they were
            // opened, and onCreate carries on with bitmap still null so the buttons are still
            // wired.
            e.printStackTrace();
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Because every Exception is handled above, this branch receives only Errors; it
            // closes the streams and rethrows, so onCreate stops here.
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            throw th;
        }
        // Runs on the main thread after the synchronous read above, so onCreate blocks until the
        // image is decoded.
        this.backImage.setImageBitmap(bitmap);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share_Frame_Activity.this.onBackPressed();
            }
        });
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                // Activity_FirstMain in the task instead of stacking another copy on top.
                Intent intent = new Intent(Share_Frame_Activity.this, Activity_FirstMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Share_Frame_Activity.this.startActivity(intent);
            }
        });
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: package installed, then network; a failure at either
                // step shows a toast and sends nothing.
                if(isPackageInstalled(Share_Frame_Activity.this,"com.facebook.katana")) {

                    if (Share_Frame_Activity.this.isNetworkAvailable()) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/*");
                        // getTag with a key returns null when no tag is stored under
                        // R.string.app_name, in which case the subject extra is null.
                        intent.putExtra("android.intent.extra.SUBJECT", (String) view.getTag(R.string.app_name));
                        // The authority is the package name plus ".provider", so it must match a
                        // FileProvider declared with that authority or getUriForFile throws.
                        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(Share_Frame_Activity.this.context, Share_Frame_Activity.this.getApplicationContext().getPackageName() + ".provider", Share_Frame_Activity.this.imageFile));
                        Share_Frame_Activity.this.packageManager = view.getContext().getPackageManager();
                        // Every activity that can receive this SEND intent is listed; the loop
                        // then keeps the first whose class name contains "facebook".
                        Share_Frame_Activity.this.resolveInfos = Share_Frame_Activity.this.packageManager.queryIntentActivities(intent, 0);
                        for (ResolveInfo next : Share_Frame_Activity.this.resolveInfos) {
                            if (next.activityInfo.name.contains("facebook")) {
                                ComponentName componentName = new ComponentName(next.activityInfo.applicationInfo.packageName, next.activityInfo.name);
                                // The LAUNCHER category, the share text and the flags are added
                                // only once a match is found, just before the component is fixed.
                                intent.addCategory("android.intent.category.LAUNCHER");
                                intent.putExtra("android.intent.extra.TEXT", "By Sample Studio");
                                // setFlags replaces all earlier flags; NEW_TASK lets the intent
                                // start from view.getContext(), and RESET_TASK_IF_NEEDED resets
                                // the target task if it is brought forward.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                intent.setComponent(componentName);
                                view.getContext().startActivity(intent);
                                // Returning after the first match launches exactly one activity;
                                // when no class name matches, the loop ends and the click does
                                // nothing, with no toast.
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(Share_Frame_Activity.this.getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Reached when isPackageInstalled finds no package named com.facebook.katana.
                    Toast.makeText(Share_Frame_Activity.this.getApplicationContext(), "Facebook application is not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPackageInstalled(Share_Frame_Activity.this,"com.instagram.android")) {

                    if (Share_Frame_Activity.this.isNetworkAvailable()) {
                        // Same flow as the Facebook handler but with image/png, no EXTRA_TEXT, and
                        // matching on "instagram" in the activity class name.
                        Share_Frame_Activity.this.shareIntent = new Intent("android.intent.action.SEND");
                        Share_Frame_Activity.this.shareIntent.setType("image/png");
                        Share_Frame_Activity.this.shareIntent.putExtra("android.intent.extra.SUBJECT", (String) view.getTag(R.string.app_name));
                        Share_Frame_Activity.this.shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(Share_Frame_Activity.this.context, Share_Frame_Activity.this.getApplicationContext().getPackageName() + ".provider", Share_Frame_Activity.this.imageFile));
                        // The query result goes straight into the loop here, so the packageManager
                        // and resolveInfos fields are left unchanged by this handler.
                        for (ResolveInfo next : view.getContext().getPackageManager().queryIntentActivities(Share_Frame_Activity.this.shareIntent, 0)) {
                            if (next.activityInfo.name.contains("instagram")) {
                                ComponentName componentName = new ComponentName(next.activityInfo.applicationInfo.packageName, next.activityInfo.name);
                                Share_Frame_Activity.this.shareIntent.addCategory("android.intent.category.LAUNCHER");
                                Share_Frame_Activity.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                Share_Frame_Activity.this.shareIntent.setComponent(componentName);
                                view.getContext().startActivity(Share_Frame_Activity.this.shareIntent);
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(Share_Frame_Activity.this.getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Share_Frame_Activity.this.getApplicationContext(), "Instagram application is not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPackageInstalled(Share_Frame_Activity.this,"com.twitter.android")) {

                    if (Share_Frame_Activity.this.isNetworkAvailable()) {
                        // Same flow as the Instagram handler, except that the query result is
                        // stored in the resolveInfos field before the loop matches on "twitter".
                        Share_Frame_Activity.this.shareIntent = new Intent("android.intent.action.SEND");
                        Share_Frame_Activity.this.shareIntent.setType("image/png");
                        Share_Frame_Activity.this.shareIntent.putExtra("android.intent.extra.SUBJECT", (String) view.getTag(R.string.app_name));
                        Share_Frame_Activity.this.shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(Share_Frame_Activity.this.context, Share_Frame_Activity.this.getApplicationContext().getPackageName() + ".provider", Share_Frame_Activity.this.imageFile));
                        Share_Frame_Activity.this.packageManager = view.getContext().getPackageManager();
                        Share_Frame_Activity.this.resolveInfos = Share_Frame_Activity.this.packageManager.queryIntentActivities(Share_Frame_Activity.this.shareIntent, 0);
                        for (ResolveInfo next : Share_Frame_Activity.this.resolveInfos) {
                            if (next.activityInfo.name.contains("twitter")) {
                                ComponentName componentName = new ComponentName(next.activityInfo.applicationInfo.packageName, next.activityInfo.name);
                                Share_Frame_Activity.this.shareIntent.addCategory("android.intent.category.LAUNCHER");
                                Share_Frame_Activity.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                Share_Frame_Activity.this.shareIntent.setComponent(componentName);
                                view.getContext().startActivity(Share_Frame_Activity.this.shareIntent);
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(Share_Frame_Activity.this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Share_Frame_Activity.this.getApplicationContext(), "Twitter application is not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPackageInstalled(Share_Frame_Activity.this,"com.whatsapp")) {
                    if (Share_Frame_Activity.this.isNetworkAvailable()) {
                        // Same flow as the Twitter handler, matching on "whatsapp"; it runs only
                        // when the com.whatsapp package is found and a network is active.
                        Share_Frame_Activity.this.shareIntent = new Intent("android.intent.action.SEND");
                        Share_Frame_Activity.this.shareIntent.setType("image/png");
                        Share_Frame_Activity.this.shareIntent.putExtra("android.intent.extra.SUBJECT", (String) view.getTag(R.string.app_name));
                        Share_Frame_Activity.this.shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(Share_Frame_Activity.this.context, Share_Frame_Activity.this.getApplicationContext().getPackageName() + ".provider", Share_Frame_Activity.this.imageFile));
                        Share_Frame_Activity.this.packageManager = view.getContext().getPackageManager();
                        Share_Frame_Activity.this.resolveInfos = Share_Frame_Activity.this.packageManager.queryIntentActivities(Share_Frame_Activity.this.shareIntent, 0);
                        for (ResolveInfo next : Share_Frame_Activity.this.resolveInfos) {
                            if (next.activityInfo.name.contains("whatsapp")) {
                                ComponentName componentName = new ComponentName(next.activityInfo.applicationInfo.packageName, next.activityInfo.name);
                                Share_Frame_Activity.this.shareIntent.addCategory("android.intent.category.LAUNCHER");
                                Share_Frame_Activity.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                Share_Frame_Activity.this.shareIntent.setComponent(componentName);
                                view.getContext().startActivity(Share_Frame_Activity.this.shareIntent);
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(Share_Frame_Activity.this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Share_Frame_Activity.this.getApplicationContext(), "Whatsapp application is not installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the app-specific handlers, this path checks neither an installed package
                // nor the network; it offers the image to any app the chooser lists.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/png");
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(Share_Frame_Activity.this.context, Share_Frame_Activity.this.getApplicationContext().getPackageName() + ".provider", Share_Frame_Activity.this.imageFile));
                // createChooser wraps the intent so the system shows its app picker titled "Share
                // Image" rather than opening a default handler.
                Share_Frame_Activity.this.startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }

    /**
     * Reports whether the active network is connected or still connecting.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which this treats as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, before either branch below.
        super.onBackPressed();
        String str = ClickTracker.lastClick;
        if (str != null && str == "Creation_Click") {
            finish();
        } else {
            // Same navigation as the home button: brings Activity_FirstMain forward with
            // FLAG_ACTIVITY_CLEAR_TOP.
            Intent intent = new Intent(Share_Frame_Activity.this, Activity_FirstMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Share_Frame_Activity.this.startActivity(intent);
        }
    }
}
