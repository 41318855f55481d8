/*
 * Shows a progress screen with a native ad while ffmpeg turns the chosen song and two stored
 * images into a 10-second video. onCreate gets the shared FfmpegRunner and loads it, then clears
 * and rewrites a concat list that names the song enough times to cover 10 seconds. It then issues
 * two commands. The first joins the listed entries into audio.mp3 in the work folder; the second
 * loops the background and overlay images over that audio into a time-stamped mp4 in a hidden temp
 * folder. Each command gets its own handler object, and the progress views and current activity
 * sit in static fields that can be reached without an instance.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import o.AppFolders;
import o.AudioJoinHandler;
import o.BaseActivity;
import o.FfmpegCommandException;
import o.FfmpegLoadHandler;
import o.FfmpegRunner;
import o.StorageUtils;
import o.StringUtils;
import o.VideoCreateHandler;

import tortavel.birthday4k.video.maker.system.App;

public class SingleProgressActivity extends BaseActivity {
    /**
     * Set to this activity at the start of onCreate; because the field is static, it keeps that
     * reference after the activity is gone until another instance overwrites it.
     */
    public static Activity currentActivity;

    public NativeAd nativeAd;
    public App app;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout nativeAdView;

    /**
     * Static views looked up in onCreate; each new instance overwrites them with its own views.
     */
    public static TextView percentageText;
    public static ColorfulRingProgressView progressView;

    public static TextView titleText;
    public String[] ffmpegArgs;
    public String outputPath;
    public String outputVideoPath;
    /**
     * Concat list in AppFolders.listDir; it is deleted and rebuilt from empty on each onCreate.
     */
    public File audioListFile;

    public File audioMp3File;
    public boolean joinDone = false;
    public boolean paused = false;

    public FfmpegRunner ffmpeg;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_videomaker_progress);
        currentActivity = this;

        try {
            nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");

            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Fills the ad only when the loaded ad is the one this activity requested;
                    // unregisterView drops views tied to it before the new ones are registered.
                    if (nativeAd != null && nativeAd == ad) {
                        nativeAd.unregisterView();
                        nativeAdContainer = findViewById(R.id.native_ad_container);
                        nativeAdView = (LinearLayout) LayoutInflater.from(SingleProgressActivity.this).inflate(R.layout.native_ads, nativeAdContainer, false);
                        nativeAdContainer.addView(nativeAdView);

//                        Add the AdOptionsView
                        LinearLayout ad_choices_container = findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(SingleProgressActivity.this, nativeAd, nativeAdContainer);
                        // The container is cleared before the options view goes in at index 0, so
                        // a repeated load leaves exactly one options view.
                        ad_choices_container.removeAllViews();
                        ad_choices_container.addView(adOptionsView, 0);

//                        Create native UI using the ad metadata.
                        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
//                        Set the Text
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                        // Only the title and the call-to-action button take clicks; the media and
                        // icon views are passed to registerViewForInteraction separately.
                        List<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        nativeAd.registerViewForInteraction(
                                nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            this.nativeAd.loadAd();
        } catch (Exception e) {
        }

        this.ffmpeg = FfmpegRunner.getInstance(getApplicationContext());
        try {
            // A null instance from the application context is retried with the activity as
            // context; exceptions from that retry or from load are swallowed, so the commands
            // below are still issued.
            if (this.ffmpeg == null) {
                ffmpeg = FfmpegRunner.getInstance(this);
            }
            ffmpeg.load(new FfmpegLoadHandler(this));
        } catch (Exception e) {
        }

        this.app = App.instance;

        percentageText = (TextView) findViewById(R.id.tvPercentage);
        titleText = (TextView) findViewById(R.id.tvTitle);
        progressView = (ColorfulRingProgressView) findViewById(R.id.circleView);
        audioListFile = new File(AppFolders.listDir, "audio.txt");
        audioMp3File = new File(AppFolders.workDir, "audio.mp3");
        // Both files are deleted first because the list is written in append mode below; otherwise
        // entries from an earlier run would repeat the song further, and the old joined audio
        // would remain on disk.
        audioMp3File.delete();
        audioListFile.delete();

        // Repeat the audio entry in the concat list until it covers 10 seconds (once for a song of no known length)
        int index = 0;
        while (true) {
            String str = String.format("file '%s'", this.app.audio.path);
            if (!AppFolders.listDir.exists()) {
                AppFolders.listDir.mkdirs();
            }

            File file = new File(AppFolders.listDir, "audio.txt");
            boolean isExist = file.exists();
            if (!isExist) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));  //Set true for append mode
                bufferedWriter.append(str);
                bufferedWriter.newLine();   //Add new line
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The check runs after writing, when index + 1 entries exist, and treats duration as
            // milliseconds against 10000. With a 4000 ms song, index 0, 1 and 2 give 0, 4000 and
            // 8000, all short; index 3 gives 12000, so the list holds 4 entries (16 s). A song of
            // 10000 ms or more still gets 2 entries, because index 0 gives 0 and fails unless the
            // duration is 0 or negative.
            if ((10.0f * 1000) <= index * this.app.audio.duration || this.app.audio.duration <= 0) {
                try {
                    // -safe 0 lets the list hold absolute paths, and -c copy joins the entries by
                    // stream copy instead of re-encoding them.
                    String[] join = new String[]{"-f", "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", audioMp3File.getAbsolutePath()};

                    ffmpeg.execute(join, new AudioJoinHandler(this));

                } catch (Exception e) {
                }
                //====================join video==========//

                File file1 = new File(app.audio.path);
                // Hidden working folder (its name starts with a dot) for rendered videos, created
                // on demand.
                File tempDir = new File(AppFolders.workDir, "." + "temp" + "_" + "video");
                boolean tempDirExists = tempDir.exists();
                if (!tempDirExists) {
                    tempDir.mkdirs();//Create if not exists
                }
                // The name is BirthdayTemp_ followed by year, short English month, day, hour,
                // minute and second, then .mp4.
                File f = new File(tempDir, StringUtils
                        .builder("BirthdayTemp_")
                        .append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()))
                        .append(".mp4")
                        .toString());

                outputVideoPath = f.getAbsolutePath();

                // Inputs are 0, the looped background image; 1, the looped overlay image read at
                // 20 fps; and 2, the joined audio.mp3. The overlay filter draws input 1 on input 0
                // as [final_video], which is mapped with input 2's audio. Both image inputs loop
                // without end, so -t 10 is what ends the output, and -y overwrites an existing
                // file at that path.
                ffmpegArgs = new String[]{"-loop",
                        "1",
                        "-i",
                        StorageUtils.backgroundPath,
                        "-loop",
                        "1",
                        "-framerate",
                        "20",
                        "-i",
                        StorageUtils.overlayPath,
                        "-i",
                        audioMp3File.getAbsolutePath(),
                        "-filter_complex",
                        "overlay=shortest=1[final_video]",
                        "-y",
                        "-map",
                        "[final_video]",
                        "-map",
                        "2:a",
                        "-t",
                        String.valueOf(10),
                        "-preset",
                        "ultrafast",
                        outputVideoPath};

                System.out.println("GGGGOOOOOOOOOOOO ===>>>>" + outputVideoPath);

                try {
                    ffmpeg.execute(ffmpegArgs, new VideoCreateHandler(this, outputVideoPath));

                } catch (FfmpegCommandException e) {
                }
                // Leaves onCreate on the single pass that met the check, so each of the two
                // commands is issued once.
                return;
            }
            index++;
        }
    }

    /**
     * Back is ignored on this screen: it neither finishes the activity nor acts on the ffmpeg
     * commands already issued.
     */
    @Override
    public void onBackPressed() {
    }

}
