/*
 * Plays a saved song and shares it, handing the same file out through a FileProvider content URI
 * each time. The file path is the song title appended to the "Birthday4k_SongsWithName" directory
 * path, and the authority is the package name plus ".provider". The play button and every
 * navigation and share handler use one shared MediaPlayer field, and each handler resets the
 * button to the play icon before leaving or sharing. onResume swaps in a fresh, idle player, so
 * the first Play tap after any return to the screen builds a new player from the file.
 */
package tortavel.birthday4k.video.maker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

import o.BaseActivity;
import o.PlayCompletionListener;
import o.StorageUtils;
import o.StringUtils;

/**
 * Handles the play button itself through onClick; the other buttons get their own anonymous
 * listeners in onCreate.
 */
public class Share_Music_Activity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout backLayout;
    public RelativeLayout homeLayout;
    public Context context;

    public ImageView playButton;

    public LinearLayout whatsappLayout;
    public LinearLayout moreLayout;

    /**
     * File name inside the songs directory, read from the "title" extra in onCreate; every play
     * and share path appends it to the directory path.
     */
    public String songTitle;
    /**
     * Replaced rather than reused: onResume and the fresh-start branch of onClick both release the
     * old instance and assign a new one, so code must read this field each time instead of keeping
     * its own reference.
     */
    public MediaPlayer mediaPlayer;

    public AdView adView;

    @Override
    public void onBackPressed() {
        // The player is stopped and released only while it plays; a paused or idle player is not
        // released on this path.
        SessionReleaser.release();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        playButton.setImageResource(R.drawable.play);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The play button is the only view that registers this activity as its listener, at the
        // end of onCreate.
        if (view.getId() == R.id.img_play) {
            if (!mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.pause);
                // a paused or ended song goes on (an ended one from its start)
                if (mediaPlayer.getCurrentPosition() > 0) {
                    mediaPlayer.start();
                    return;
                }
                // Position 0 means nothing has played on this player yet, so a new player is built
                // from the song's content URI; the current one, idle after onResume, is released
                // before the field points at the new instance.
                Uri fromFile = FileProvider.getUriForFile(
                        Share_Music_Activity.this.context,
                        StringUtils.withPackageName(
                                Share_Music_Activity.this.context,
                                new StringBuilder(),
                                ".provider"
                        ),
                        new File(StorageUtils.getDirectoryPath("Birthday4k_SongsWithName") + songTitle)
                );

                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, fromFile);
                mediaPlayer.start();
                // The completion listener belongs to the player object, so it must be attached
                // again to each newly created player.
                mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
            } else {
                playButton.setImageResource(R.drawable.play);
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_music);
        context = this;

        try {
            // Any exception while creating, adding or loading the banner is swallowed, so a
            // failing ad does not stop the rest of onCreate from wiring the screen.
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
            adView.loadAd();
        } catch (Exception e) {
        }

        backLayout = (RelativeLayout) findViewById(R.id.rel_back);
        homeLayout = (RelativeLayout) findViewById(R.id.rel_home);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                playButton.setImageResource(R.drawable.play);
                finish();
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                playButton.setImageResource(R.drawable.play);
                // CLEAR_TOP removes the activities above an existing TapToStartActivity in this
                // task rather than stacking another copy on top, and finish() closes this screen
                // as well.
                Intent intent = new Intent(Share_Music_Activity.this, TapToStartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        whatsappLayout = (LinearLayout) findViewById(R.id.lin_whatsapp);
        moreLayout = (LinearLayout) findViewById(R.id.lin_more);

        playButton = (ImageView) findViewById(R.id.img_play);
        songTitle = getIntent().getStringExtra("title");

        // This first player is released and replaced in onResume, which runs right after onCreate.
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.pause);
        }

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset(); // the screen may stay (no WhatsApp): Play starts the song again
                }
                playButton.setImageResource(R.drawable.play);
                PackageManager packageManager = Share_Music_Activity.this.getPackageManager();
                boolean isWhatsappInstall = false;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent;
                    // isWhatsappInstall then stays false and the last toast is shown.
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    isWhatsappInstall = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (isWhatsappInstall) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // A null active network, or one neither connected nor connecting, leads to the
                    // "No Internet Connection.." toast and no share.
                    boolean isconnect = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                    if (isconnect) {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        Share_Music_Activity.this.context,
                                        StringUtils.withPackageName(
                                                Share_Music_Activity.this.context,
                                                new StringBuilder(),
                                                ".provider"
                                        ),
                                        new File(StorageUtils.getDirectoryPath("Birthday4k_SongsWithName") + songTitle)
                                ));
                        // Takes the first activity that can receive this audio send and whose
                        // class name contains "whatsapp", and makes the intent explicit for it; if
                        // none matches, the handler returns without any message.
                        for (ResolveInfo resolveInfo : view.getContext().getPackageManager().queryIntentActivities(intent, 0)) {
                            if (resolveInfo.activityInfo.name.contains("whatsapp")) {
                                ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                intent.setComponent(componentName);
                                view.getContext().startActivity(intent);
                                return;
                            }
                        }
                        return;
                    }
                    Toast.makeText(Share_Music_Activity.this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(Share_Music_Activity.this.getApplicationContext(), "Whatsapp application is not installed.", Toast.LENGTH_SHORT).show();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                playButton.setImageResource(R.drawable.play);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("audio/*");
                intent.putExtra("android.intent.extra.STREAM",
                        FileProvider.getUriForFile(
                                Share_Music_Activity.this.context,
                                StringUtils.withPackageName(
                                        Share_Music_Activity.this.context,
                                        new StringBuilder(),
                                        ".provider"
                                ),
                                new File(StorageUtils.getDirectoryPath("Birthday4k_SongsWithName") + songTitle)
                        )
                );
                Share_Music_Activity.this.startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });

        playButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate and on return from a share target,
        // so any earlier playback state is dropped; a new player reports position 0, which makes
        // the next Play tap build one from the file.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();

    }
}
