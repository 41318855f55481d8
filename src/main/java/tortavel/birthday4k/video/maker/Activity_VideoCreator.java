/*
 * Runs the video preview editor: it starts CreateImageService to build frames into the shared
 * app.videoFrames list and plays them back in an ImageView, one frame per handler tick, with
 * looping music kept roughly in step. PlaybackController is the tick loop and showNextFrame draws
 * each frame and advances elapsed. The seek bar's progress mirrors elapsed, and its secondary
 * progress tracks how many frames exist so far. Toolbar buttons open the music, image selection
 * and arrangement screens, and onActivityResult then keeps, restarts or replaces the frame
 * service, sharing state through App fields such as cancelCreation, isEditing, isMusicSelected,
 * musicData and selectedImages.
 */
package tortavel.birthday4k.video.maker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;

import common.AnimationAdapter;
import common.BackClickListener;
import o.BaseActivity;
import common.DoneClickListener;
import common.FileUtil;
import common.FrameAdapter;
import common.ImageItem;
import common.IntervalSeekListener;
import common.MusicInfo;
import common.ShowAdRunnable;
import common.ThemeData;

import tortavel.birthday4k.video.maker.service.CreateImageService;
import tortavel.birthday4k.video.maker.system.App;
import tortavel.birthday4k.video.maker.viewfile.SeekbarWithIntervals;

public class Activity_VideoCreator extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public App app;
    /**
     * True only while the user's finger is on the play-time seek bar, set by onStartTrackingTouch
     * and cleared by onStopTrackingTouch; it decides whether progress changes come from a drag or
     * from playback.
     */
    public boolean isTracking = false;
    public ArrayList<ImageItem> images;
    public ImageView previewImage;
    public Handler mHandler = new Handler();
    public MediaPlayer mediaPlayer;
    public ImageView playPauseImage;
    public ImageView frameImage;
    public ImageView ivOverlay;
    public ProgressDialog progressDialog;
    public RequestManager requestManager;
    public RecyclerView rvAnimation;
    public RecyclerView rvFrame;
    public SeekBar seekBar;
    public SeekbarWithIntervals durationSeekbar;
    public TextView timeText;
    public TextView endTimeText;
    public View vLinearLoading;
    public RelativeLayout durationLayout;
    public RelativeLayout backLayout;
    public RelativeLayout doneLayout;
    public String previewExtraKey;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public AnimationAdapter animationAdapter;
    public FrameAdapter frameAdapter;
    public int endTime, playSeconds;
    /**
     * Snapshot of the image list taken when the add-images screen opens, compared path by path
     * against the new selection in the 102 result to decide whether the frame service must start
     * over.
     */
    public ArrayList<ImageItem> previousImages = new ArrayList<>();
    public PlaybackController previewRunnable = new PlaybackController();
    /**
     * Index of the next preview frame, kept equal to the seek bar progress; showNextFrame wraps it
     * to 0 at the end and restart sets it to 0.
     */
    public int elapsed = 0;
    /**
     * Seconds each image is shown, overwritten in onCreate from app.imageDuration; it scales both
     * the tick delay and the mm:ss labels.
     */
    public float secAnim = 2.0f;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any returning screen ends editing mode, even when it was cancelled, because isEditing is
        // cleared before the result code is checked.
        super.onActivityResult(requestCode, resultCode, intent);
        this.app.isEditing = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Music screen: the new choice counts as user-selected, so prepareAudio will not
                // replace it with theme music, and the player is rebuilt from app.musicData.
                // Playback state is not otherwise changed here.
                case 101:
                    this.app.isMusicSelected = true;
                    this.elapsed = 0;
                    this.loadMusic();
                    return;
                case 102: {
                    // The image selection changed when an image was added or replaced
                    boolean new_images = false;
                    // Walks only the old length, so a pure append counts as unchanged: old [a,b]
                    // and new [a,b,c] give false, old [a,b] and new [a,c] give true at index 1,
                    // and old [a,b,c] with new [a,b] takes the else branch because the list
                    // shrank.
                    if (this.previousImages.size() <= this.app.selectedImages.size()) {
                        for (int i = 0; i < this.previousImages.size(); i++) {
                            if (!this.previousImages.get(i).path.equals(this.app.selectedImages.get(i).path)) {
                                new_images = true;
                                App.cancelCreation = true;
                                break;
                            }
                        }
                    } else {
                        new_images = true;
                        App.cancelCreation = true;
                    }

                    if (new_images) {
                        // Changed images: the running service is stopped and the preview rewound,
                        // and RestartImageService starts a fresh run one second later with an
                        // empty frame list.
                        stopService(new Intent(getApplicationContext(), CreateImageService.class));
                        previewRunnable.restart();
                        seekBar.postDelayed(new RestartImageService(), 1000);
                        int mDuration = (int) ((this.images.size() - 1) * this.secAnim);
                        this.images = this.app.selectedImages;
                        seekBar.setMax((app.selectedImages.size() - 1) * CreateImageService.FRAMES_PER_PHOTO);
                        endTimeText.setText(String.format("%02d:%02d", mDuration / 60, mDuration % 60));
                        return;
                    }
                    // Only images were appended. A service that has already finished is started
                    // again from an empty frame list with the current theme so the added images
                    // get frames; a service still running is left alone.
                    if (CreateImageService.isFinished) {
                        App.cancelCreation = false;
                        this.app.videoFrames.clear();
                        this.app.frameLimit = Integer.MAX_VALUE;
                        Intent service = new Intent(getApplicationContext(), CreateImageService.class);
                        service.putExtra("selected_theme", this.app.getSelectedTheme());
                        startService(service);
                        this.elapsed = 0;
                        seekBar.setProgress(0);
                    }
                    // With 5 images and secAnim 2.0 this gives (5 - 1) * 2 = 8 seconds, shown as
                    // 00:08; the seek bar max grows in step with the image count.
                    int mDuration = (int) ((images.size() - 1) * secAnim);
                    images = app.selectedImages;
                    seekBar.setMax((app.selectedImages.size() - 1) * CreateImageService.FRAMES_PER_PHOTO);
                    endTimeText.setText(String.format("%02d:%02d", mDuration / 60, mDuration % 60));
                    return;
                }
                // Arrange screen: the preview is always rewound first. A service that is not
                // finished and still running keeps going and only the position and labels are
                // reset; otherwise a fresh frame run is started.
                case 103: {
                    previewRunnable.restart();
                    if (!CreateImageService.isFinished) {
                        // Both checks are needed: isFinished false alone does not prove the
                        // service is alive, and in that case the code falls through to start a new
                        // one.
                        if (App.isServiceRunning(this.app, CreateImageService.class)) {
                            this.elapsed = 0;
                            seekBar.setProgress(0);
                            images = app.selectedImages;
                            int mDuration = (int) ((images.size() - 1) * secAnim);
                            seekBar.setMax((app.selectedImages.size() - 1) * CreateImageService.FRAMES_PER_PHOTO);
                            endTimeText.setText(String.format("%02d:%02d", mDuration / 60, mDuration % 60));
                            return;
                        }
                    }
                    App.cancelCreation = false;
                    this.app.videoFrames.clear();
                    this.app.frameLimit = Integer.MAX_VALUE;
                    Intent service = new Intent(getApplicationContext(), CreateImageService.class);
                    service.putExtra("selected_theme", this.app.getSelectedTheme());
                    startService(service);

                    this.elapsed = 0;
                    seekBar.setProgress(0);
                    images = app.selectedImages;
                    int mDuration = (int) ((images.size() - 1) * secAnim);
                    seekBar.setMax((app.selectedImages.size() - 1) * CreateImageService.FRAMES_PER_PHOTO);
                    endTimeText.setText(String.format("%02d:%02d", mDuration / 60, mDuration % 60));
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // The preview surface toggles play and pause; every other id first records the extra key
        // that tells the launched screens they came from the preview.
        int id = view.getId();
        if (id != R.id.video_clicker) {
            this.previewExtraKey = "extra_from_preview";
            switch (id) {
                case R.id.ibAddDuration:
                    this.previewRunnable.pause();
                    this.rvAnimation.setVisibility(View.GONE);
                    this.rvFrame.setVisibility(View.GONE);
                    this.durationLayout.setVisibility(View.VISIBLE);
                    return;
                case R.id.ibAddImages:
                    // Frame generation is cancelled and the current list copied into
                    // previousImages before leaving, so the 102 result can compare the old
                    // selection against the new one.
                    vLinearLoading.setVisibility(View.GONE);
                    App.cancelCreation = true;
                    this.app.isEditing = true;
                    this.previousImages.clear();
                    this.previousImages.addAll(this.images);
                    Intent intent = new Intent(this, ImageSelectionActivity.class);
                    intent.putExtra(this.previewExtraKey, true);
                    intent.putExtra("New_Image_Add", "ADD_IMAGE");
                    startActivityForResult(intent, 102);
                    return;
                case R.id.ibAddMusic:
                    vLinearLoading.setVisibility(View.GONE);
                    startActivityForResult(new Intent(this, Activity_MusicList.class), 101);
                    return;
                case R.id.ibAnimation:
                    this.rvAnimation.setVisibility(View.VISIBLE);
                    this.rvFrame.setVisibility(View.GONE);
                    // Animation and frame buttons break instead of returning, so they fall through
                    // to hide the duration panel; unknown ids return without touching it.
                    break;
                case R.id.ibEditMode:
                    vLinearLoading.setVisibility(View.GONE);
                    this.app.isEditing = true;
                    this.previewRunnable.pause();
                    // Playback is paused before leaving, and the 103 result later rewinds it; the
                    // loading overlay is hidden so it does not hold back music start on return.
                    startActivityForResult(new Intent(this, Activity_ImageArrange.class).putExtra(this.previewExtraKey, true), 103);
                    return;
                case R.id.ibFrame:
                    this.rvAnimation.setVisibility(View.GONE);
                    this.rvFrame.setVisibility(View.VISIBLE);
                    break;
                default:
                    return;
            }
            this.durationLayout.setVisibility(View.GONE);
            return;
        }
        if (this.previewRunnable.paused) {
            this.previewRunnable.resume();
        } else {
            this.previewRunnable.pause();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Generation starts before super.onCreate and before the layout is set, so the service is
        // already filling app.videoFrames while the views are built.
        this.app = App.instance;
        this.app.videoFrames.clear();
        App.cancelCreation = false;
        Intent intent = new Intent(getApplicationContext(), CreateImageService.class);
        intent.putExtra("selected_theme", app.getSelectedTheme());
        startService(intent);
        super.onCreate(bundle);
        setContentView(R.layout.activity_videomaker_editor);
        try {
            // Ad setup is wrapped in a catch that ignores every failure, so a missing ad container
            // or ad error never stops the editor from opening.
            this.interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
            this.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Once the interstitial has loaded, a ShowAdRunnable is posted on mHandler
                    // eight seconds later; onDestroy clears mHandler, so it never runs after the
                    // screen is gone.
                    Activity_VideoCreator.this.mHandler.postDelayed(new ShowAdRunnable(Activity_VideoCreator.this), 8000);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            this.interstitialAd.loadAd();
            this.adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
            this.adView.loadAd();
        } catch (Exception e) {
        }
        // Keeps the display on while the preview plays, since playback runs on handler ticks
        // without user input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.vLinearLoading = findViewById(R.id.linearLoading);
        this.previewImage = (ImageView) findViewById(R.id.imagePreview);
        this.frameImage = (ImageView) findViewById(R.id.ivFrame);
        this.seekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        this.endTimeText = (TextView) findViewById(R.id.tvEndTime);
        this.timeText = (TextView) findViewById(R.id.tvTime);
        this.playPauseImage = (ImageView) findViewById(R.id.imagePlayPause);
        this.rvAnimation = (RecyclerView) findViewById(R.id.rvAnimation);
        this.durationSeekbar = (SeekbarWithIntervals) findViewById(R.id.seekbarWithIntervals);
        this.durationLayout = (RelativeLayout) findViewById(R.id.relativeDuration);
        this.rvFrame = (RecyclerView) findViewById(R.id.rvFrame);
        this.ivOverlay = (ImageView) findViewById(R.id.ivOverlay);
        this.rvAnimation.setVisibility(View.VISIBLE);
        this.rvFrame.setVisibility(View.GONE);
        this.durationLayout.setVisibility(View.GONE);
        this.backLayout = (RelativeLayout) findViewById(R.id.rel_back);
        this.backLayout.setOnClickListener(new BackClickListener(this));
        this.doneLayout = (RelativeLayout) findViewById(R.id.rel_done);
        this.doneLayout.setOnClickListener(new DoneClickListener(this));
        this.secAnim = this.app.imageDuration;

        this.requestManager = Glide.with(this);
        this.app = App.instance;
        this.images = this.app.selectedImages;
        // 30 preview frames per image
        this.seekBar.setMax((this.images.size() - 1) * CreateImageService.FRAMES_PER_PHOTO);
        this.endTime = (int) ((this.images.size() - 1) * this.secAnim);
        // The end label is in whole seconds: endTime 75 gives 01:15, and the float product is
        // truncated, so 3 images at 1.5 s give (int) 3.0 = 3.
        this.endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", this.endTime / 60, this.endTime % 60));

        this.animationAdapter = new AnimationAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        this.rvAnimation.setLayoutManager(gridLayoutManager);
        this.rvAnimation.setItemAnimator(new DefaultItemAnimator());
        this.rvAnimation.setAdapter(this.animationAdapter);
        this.frameAdapter = new FrameAdapter(this);
        this.rvFrame.setLayoutManager(gridLayoutManager2);
        this.rvFrame.setItemAnimator(new DefaultItemAnimator());
        this.rvFrame.setAdapter(this.frameAdapter);
        boolean previewLoaded = false;
        // If the first selected image cannot be loaded, for example when the list is empty, the
        // exception is printed and neither music preparation nor the playback loop is started.
        try {
            this.requestManager.load(this.app.selectedImages.get(0).path).into(this.previewImage);
            previewLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previewLoaded) {
            prepareAudio();
            previewRunnable.resume();
        }

        findViewById(R.id.ibAddImages).setOnClickListener(this);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.ibAddMusic).setOnClickListener(this);
        findViewById(R.id.ibAddDuration).setOnClickListener(this);
        findViewById(R.id.ibEditMode).setOnClickListener(this);
        findViewById(R.id.ibAnimation).setOnClickListener(this);
        findViewById(R.id.ibFrame).setOnClickListener(this);

        // Seconds-per-image choices from 1 to 4 in half steps; index 2 is the "2" entry, matching
        // the default secAnim of 2.0.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("1");
        arrayList.add("1.5");
        arrayList.add("2");
        arrayList.add("2.5");
        arrayList.add("3");
        arrayList.add("3.5");
        arrayList.add("4");
        this.durationSeekbar.setIntervals(arrayList);
        this.durationSeekbar.getSeekbar().setProgress(2);
        this.durationSeekbar.setOnSeekBarChangeListener(new IntervalSeekListener(this));

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // elapsed follows every progress change, including the setProgress calls that
        // showNextFrame makes during playback.
        this.elapsed = progress;
        if (this.isTracking) {
            // A drag is clamped to the secondary progress so it cannot pass the last generated
            // frame; setProgress with a smaller value calls back into this method with the clamped
            // progress.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            this.showNextFrame();
            if (this.mediaPlayer != null) {
                try {
                    // Frame index becomes milliseconds and wraps around the track: elapsed 45 with
                    // 30 frames per photo and secAnim 2 gives 45 / 30 * 2 * 1000 = 3000 ms, and on
                    // a 2000 ms track it seeks to 1000 ms.
                    this.mediaPlayer.seekTo((int) ((float) this.elapsed / CreateImageService.FRAMES_PER_PHOTO * this.secAnim * 1000.0f) % this.mediaPlayer.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the player with one for app.musicData, releasing the old one first; when musicData
     * is null the current player is kept unchanged.
     */
    public void loadMusic() {
        try {
            MusicInfo musicInfo = this.app.musicData;
            if (musicInfo != null) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
                // If create returns null, the field is left null, the following call throws, and
                // the outer catch swallows it; every other use of mediaPlayer checks for null, so
                // the preview runs silent.
                this.mediaPlayer = MediaPlayer.create(this, Uri.parse(musicInfo.path));
                this.mediaPlayer.setLooping(true);
                try {
                    this.mediaPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * synchronized because the playback tick and seek bar drags both call it and both read and
     * advance elapsed.
     */
    public synchronized void showNextFrame() {
        try {
            // Reaching the seek bar max rewinds to frame 0 through restart, which also pauses, so
            // run does not repost and playback stops at the start until the user taps play.
            if (this.elapsed >= this.seekBar.getMax()) {
                this.elapsed = 0;
                previewRunnable.restart();
            } else {
                // Music is held back while the loading overlay shows and starts with the first
                // frame after frame 0, so sound does not run ahead of frames still being
                // generated.
                if ((this.elapsed > 0) && (this.vLinearLoading.getVisibility() == View.VISIBLE)) {
                    this.vLinearLoading.setVisibility(View.GONE);
                    if (mediaPlayer != null && !mediaPlayer.isPlaying())
                        mediaPlayer.start();
                }

                // Only frames already generated by the service can be shown
                this.seekBar.setSecondaryProgress(this.app.videoFrames.size());
                // When the service has not produced the needed frame yet, nothing is drawn and
                // elapsed is not advanced, so each tick retries the same position until frames
                // arrive. An empty frame list never reaches the modulo, because progress cannot be
                // below 0.
                if (this.seekBar.getProgress() < this.seekBar.getSecondaryProgress()) {
                    // The modulo keeps the index inside the list even when elapsed is ahead of the
                    // frames generated so far.
                    this.elapsed %= this.app.videoFrames.size();
                    RequestBuilder<Bitmap> render = this.requestManager.asBitmap();
                    render.load(this.app.videoFrames.get(this.elapsed));
                    // A signature built from the current time plus no disk cache forces Glide to
                    // decode the frame file fresh, so a file rewritten at the same path is not
                    // served from cache.
                    render.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            previewImage.setImageBitmap(bitmap);
                        }
                    });
                    this.elapsed++;
                    if (!this.isTracking) {
                        // During a drag the user owns the progress, so playback only moves the
                        // seek bar when no touch is active.
                        this.seekBar.setProgress(this.elapsed);
                    }
                    // Elapsed time in whole seconds: elapsed 75 with 30 frames per photo and
                    // secAnim 2 gives 75 / 30 * 2 = 5, shown as 00:05.
                    int mDuration = (int) ((float) this.elapsed / CreateImageService.FRAMES_PER_PHOTO * this.secAnim);
                    int minutes = mDuration / 60;
                    this.playSeconds = mDuration % 60;
                    this.timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, this.playSeconds));
                    mDuration = (int) ((this.images.size() - 1) * this.secAnim);
                    this.endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", mDuration / 60, mDuration % 60));
                }
            }
        } catch (Exception e) {
            // Any failure, for example a Glide request on a stale manager, is answered by taking a
            // new RequestManager; the frame is skipped and elapsed stays where it was.
            this.requestManager = Glide.with(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Frames are dropped and the service told to cancel before the screen closes, so the
        // service does not keep filling a list nobody shows.
        this.app.videoFrames.clear();
        App.cancelCreation = true;
        finish();
    }

    @Override
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        // Removing every callback stops both the preview tick and a pending ad runnable from
        // firing after the activity is destroyed.
        this.mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and music; onResume does not restart it, so the user
        // taps the preview to continue.
        this.previewRunnable.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.isTracking = false;
    }

    /**
     * A song the user picked is kept and playback only resumes; otherwise the theme's bundled
     * music is prepared off the UI thread first.
     */
    public void prepareAudio() {
        if (this.app.isMusicSelected) {
            this.previewRunnable.resume();
            return;
        }
        // Copy the theme's music to a temporary file and use it as the preview music
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThemeData themeData = Activity_VideoCreator.this.app.currentTheme;
                try {
                    // The temp file is deleted and rewritten on each call, so it always holds the
                    // current theme's music.
                    FileUtil.dir.mkdirs();
                    File file = new File(FileUtil.dir, "temp.mp3");
                    if (file.exists()) {
                        FileUtil.delete(file);
                    }
                    try (InputStream openRawResource = Activity_VideoCreator.this.getResources().openRawResource(themeData.getMusicResId());
                         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];

                        while (true) {
                            int read = openRawResource.read(buffer);
                            // read returns -1 at end of stream, so the loop ends after the last
                            // chunk; the try-with-resources closes both streams even on failure.
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                    // A probe player used only to read the track length into musicInfo.duration;
                    // its prepared callback releases it, and the preview uses a separate player
                    // built by loadMusic.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    final MusicInfo musicInfo = new MusicInfo();
                    musicInfo.path = file.getAbsolutePath();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            musicInfo.duration = mediaPlayer.getDuration();
                            mediaPlayer.release();
                        }
                    });
                    mediaPlayer.prepare();
                    musicInfo.title = "temp";
                    // Theme music is recorded as not user-selected, so a later prepareAudio call
                    // copies the theme music again rather than keeping it.
                    Activity_VideoCreator.this.app.isMusicSelected = false;
                    Activity_VideoCreator.this.app.musicData = musicInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the copy succeeded: loadMusic then uses whatever musicData
                // holds, and playback resumes on the UI thread either way.
                Activity_VideoCreator.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity_VideoCreator.this.loadMusic();
                        previewRunnable.resume();
                    }
                });
            }
        }).start();
    }

    // Drives the preview: shows one frame per tick and keeps the music in step
    public class PlaybackController implements Runnable {
        public boolean paused = false;

        /**
         * Only sets the flag; a tick already posted still runs showNextFrame once and then, seeing
         * paused, does not post again.
         */
        public void pause() {
            paused = true;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // Fades the play icon in over 500 ms and holds it visible; the listener makes sure it
            // is shown when the fade starts.
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            Activity_VideoCreator.this.playPauseImage.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    Activity_VideoCreator.this.playPauseImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }

        public void resume() {
            paused = false;
            mHandler.removeCallbacks(previewRunnable); // one preview loop, however often resume is called
            // Music starts here only when the loading overlay is gone; while it shows,
            // showNextFrame starts the music once the first frame is past.
            if (Activity_VideoCreator.this.vLinearLoading.getVisibility() != View.VISIBLE &&
                    mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            // Tick length scales with seconds per image: secAnim 2.0 gives 100 ms per frame and
            // 1.5 gives 75 ms, with Math.round handling fractional products.
            mHandler.postDelayed(previewRunnable, Math.round(50f * secAnim));
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    playPauseImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playPauseImage.setVisibility(View.INVISIBLE);
                }
            });
            playPauseImage.startAnimation(alphaAnimation);
        }

        /**
         * Rewinds to frame 0 and reloads the music from its start, leaving playback paused;
         * callers resume it when needed.
         */
        public void restart() {
            pause();
            elapsed = 0;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            loadMusic();
            seekBar.setProgress(elapsed);
        }

        @Override
        public void run() {
            Activity_VideoCreator.this.showNextFrame();
            if (!paused)
                mHandler.postDelayed(previewRunnable, Math.round(50f * secAnim));
        }
    }

    /**
     * Posted with a one-second delay after stopService in the changed-images path; it clears the
     * cancel flag and frame list, sets frameLimit to Integer.MAX_VALUE and starts a new service
     * run with the current theme.
     */
    public class RestartImageService implements Runnable {
        @Override
        public void run() {
            App.cancelCreation = false;
            app.videoFrames.clear();
            app.frameLimit = Integer.MAX_VALUE;

            Intent intent = new Intent(getApplicationContext(), CreateImageService.class);
            intent.putExtra("selected_theme", Activity_VideoCreator.this.app.getSelectedTheme());
            startService(intent);
        }
    }

}
