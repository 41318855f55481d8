/*
 * Lets the user position a background photo with gestures, layer stickers over it and save the
 * composed layout as a PNG. ImageTouchListener feeds each touch to four gesture detectors, whose
 * listeners update the shared fields scale, rotation and pivotX/pivotY; every touch then rebuilds
 * imageMatrix from those values. Stickers are added through the static addSticker, which works on
 * the static canvasLayout and activeSticker fields, so onCreate must set those first and onDestroy
 * clears them. SaveFrameTask draws saveLayout to a bitmap on the main thread, writes the PNG in
 * the background and opens the share screen with the file name.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import o.AppBitmaps;
import o.LoadingDialog;
import common.MoveGestureDetector;
import common.OpacityGestureDetector;
import common.RotationGestureDetector;
import o.StickerView;
import o.StorageUtils;
import o.StringUtils;

public class Advance_PhotoEditorActivity extends Activity implements OnTouchListener {
    /**
     * Static, together with appContext, canvasLayout and activeSticker, so that the static
     * addSticker can reach the live editor without an instance.
     */
    public static ImageView effectImage;
    public RelativeLayout drawLayout;
    public static Context appContext;
    public RelativeLayout saveLayout;
    public static RelativeLayout canvasLayout;
    public String savedFileName;
    public boolean backPressed=false;
    public Animation pulseAnimation;
    public ScaleGestureDetector scaleDetector;
    /**
     * Opacity from 0 to 255, changed by OpacityListener.
     */
    public int alpha = 255;
    /**
     * Screen point where the image centre is placed. It starts at the display centre and moves
     * with drag gestures.
     */
    public float pivotX = 0;
    public float pivotY = 0;
    public RotationGestureDetector rotateDetector;
    public ImageView bgsButton,moreButton,addTextButton;
    /**
     * The sticker in edit mode, or null before any sticker exists. Adding or selecting a sticker
     * takes the previous one out of edit mode, so only this one stays in it.
     */
    public static StickerView activeSticker;
    public ProgressDialog progressDialog;
    /**
     * Accumulated rotation in degrees, applied about the scaled image centre.
     */
    public float rotation=0f;
    public int imageWidth, imageHeight;
    public LoadingDialog loadingDialog;
    /**
     * Zoom factor, kept between 0.1 and 10 by ScaleListener.
     */
    public float scale = 1f;
    public Matrix imageMatrix = new Matrix();
    public ImageView backgroundImage,saveButton;
    public MoveGestureDetector moveDetector;
    public OpacityGestureDetector opacityDetector;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_photoeditor);
        appContext = this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Display display = getWindowManager().getDefaultDisplay();
        pivotX = display.getWidth()/2.0f;
        pivotY = display.getHeight()/2.0f;

        // load an interstitial ad and show it as soon as it has loaded
        try {
            // Shows a cancelable spinner until the interstitial loads or fails. onAdLoaded
            // dismisses it and shows the ad at once. Any exception during this setup is caught, so
            // the editor still opens.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
            loadingDialog.setMessage("Please wait");
            loadingDialog.setTitle("Ads Loading...");
            loadingDialog.setCancelable(true);
            loadingDialog.loadingTheme = 2;
            loadingDialog.setDimAmount(0.5f);
            loadingDialog.show();

            interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
            // Set the ad listener for the interstitial ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Listener that is gets invoked as soon as the interstitial ad is displayed
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Listener that gets invoked when the interstitial ad is dismissed
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Listener that gets invoked if the interstitial fails to load
                    loadingDialog.dismiss();

                }
                @Override
                public void onAdLoaded(Ad ad) {
                    //loaded, show
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Listener that gets invoked when the interstitial ad is clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // place holder for impression logging
                }
            });

            // start loading ad
            interstitialAd.loadAd();
        }
        catch(Exception e)
        {
        }

        effectImage = (ImageView) findViewById(R.id.iv_effect_img);

        drawLayout = (RelativeLayout) findViewById(R.id.relAllDraw);
        saveLayout = (RelativeLayout) findViewById(R.id.rlsave);
        canvasLayout = (RelativeLayout) findViewById(R.id.canvasView);
        backgroundImage = (ImageView)findViewById(R.id.iv_back_img);
        saveButton = (ImageView) findViewById(R.id.ivsave);

        backgroundImage.setImageBitmap(AppBitmaps.defaultBitmap);

        // The intrinsic size of the default bitmap is the unscaled size every matrix rebuild
        // starts from.
        Drawable drawable = backgroundImage.getDrawable();
        imageHeight = drawable.getIntrinsicHeight();
        imageWidth = drawable.getIntrinsicWidth();
        float sWidth = imageWidth * scale;
        float sHeight = imageHeight * scale;
        float cX = sWidth / 2;
        float cY = sHeight / 2;
        // Initial placement: scale, rotate about the scaled centre, then move that centre to the
        // pivot. For example, a 400x300 image at scale 1 on a 1080x1920 display gives cX 200 and
        // cY 150. The translation is then (340, 810), so the centre lands at (540, 960).
        imageMatrix.postScale(scale, scale);
        imageMatrix.postRotate(rotation, cX, cY);
        imageMatrix.postTranslate(pivotX - cX, pivotY - cY);
        backgroundImage.setImageMatrix(imageMatrix);
        // Each detector reports to a listener that only updates a field; ImageTouchListener
        // applies the result to the matrix.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotateDetector  = new RotationGestureDetector(getApplicationContext(), new RotationListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        opacityDetector = new OpacityGestureDetector(getApplicationContext(), new OpacityListener());
        backgroundImage.setOnTouchListener(new ImageTouchListener());

        moreButton = (ImageView)findViewById(R.id.ivmore);
        bgsButton = (ImageView)findViewById(R.id.ivbgs);
        addTextButton = (ImageView)findViewById(R.id.ivaddtext);
        // Shrinks the view to 90% about its centre over 150 ms, then reverses, repeating three
        // times.
        this.pulseAnimation = new ScaleAnimation(1.0f,0.9f,1.0f,0.9f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.pulseAnimation.setDuration(150);
        this.pulseAnimation.setInterpolator(new LinearInterpolator());
        this.pulseAnimation.setRepeatCount(3);
        this.pulseAnimation.setRepeatMode(Animation.REVERSE);
        // Tapping an empty part of the drawing area ends sticker editing. Returning true consumes
        // the touch.
        drawLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                return true;
            }
        });
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is turned off first, so onPreExecute draws the layout without a
                // sticker in edit mode.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                new SaveFrameTask().execute();
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // Opens the sticker picker, and the extra tells it which editor asked. CLEAR_TOP
                // removes any activities above an existing picker in the task.
                Intent intent = new Intent(Advance_PhotoEditorActivity.this, MyStickerActivity.class);
                intent.putExtra("sticker_type", "Advance_Photo");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        addTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // Same pattern for the text editor, with its own type tag.
                Intent intent = new Intent(Advance_PhotoEditorActivity.this, Activity_AddText.class);
                intent.putExtra("text_type", "Advance_Photo_Text");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a bitmap placed in AppBitmaps.currentBitmap
        // meanwhile is shown. When none is set, Glide loads the bundled default with a loading
        // thumbnail, using icon128 on error.
        if (AppBitmaps.currentBitmap == null)
        {
            RequestBuilder<Drawable> request = Glide.with(this).load(R.drawable.bgd).error(R.drawable.icon128);
            request.thumbnail(Glide.with(this).load(R.drawable.ic_loading_gif));
            request.into(effectImage);
        }
        else
        {
            effectImage.setImageBitmap(AppBitmaps.currentBitmap);

        }
    }

    /**
     * Adds a full-size StickerView on top of canvasLayout and makes it the active sticker. Needs a
     * live editor, since appContext and canvasLayout are null before onCreate and after this
     * editor's onDestroy.
     */
    public static void addSticker(final Bitmap bitmap) {
        final StickerView stickerView = new StickerView(appContext);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override public void onEdit(StickerView stickerView) {
            }
            @Override public void onDelete() {


                canvasLayout.removeView(stickerView);
            }
            @Override public void onSelected(StickerView stickerView) {
                // Selecting a sticker moves edit mode to it. activeSticker was set when the first
                // sticker was added, so it is not null here.
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);


            }
        });
        canvasLayout.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }

    /**
     * Clears the shared current bitmap so the next editor session starts from the default image,
     * then closes the screen.
     */
    public void BackPressed(View view) {

        bgsButton.setBackgroundResource(0);
        moreButton.setBackgroundResource(0);
        AppBitmaps.currentBitmap=null;
        finish();
    }
    public void bgs_onclick(View view) {
        Intent intent = new Intent(Advance_PhotoEditorActivity.this, Activity_MyBackground.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        AppBitmaps.currentBitmap=null;
        if(backPressed){

        }
        finish();

    }

    /**
     * The view is drawn in onPreExecute because views must be drawn on the main thread.
     * doInBackground only encodes and writes the bitmap.
     */
    public class SaveFrameTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Advance_PhotoEditorActivity.this);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.save_progressdialog);
            progressDialog.setMessage("Saving Picture...");
            Advance_PhotoEditorActivity.this.progressDialog.show();

            View inflate = saveLayout;
            // A layout that has no measured height is measured and laid out at the origin before
            // drawing. Otherwise its current bounds are used.
            if (inflate.getMeasuredHeight() <= 0)
            {
                inflate.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                try {
                    // On OutOfMemoryError a quarter-size bitmap is made and the canvas is scaled
                    // to match, so the whole layout still fits. For example, 1080x1920 falls back
                    // to 270x480 with a 0.25 scale on both axes.
                    bitmap = Bitmap.createBitmap(inflate.getMeasuredWidth(), inflate.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

                } catch (OutOfMemoryError e) {
                    bitmap = Bitmap.createBitmap(inflate.getMeasuredWidth() / 4, inflate.getMeasuredHeight() / 4, Bitmap.Config.ARGB_8888);

                }
                Canvas canvas = new Canvas(bitmap);
                canvas.scale((float) bitmap.getWidth() / inflate.getMeasuredWidth(), (float) bitmap.getHeight() / inflate.getMeasuredHeight());
                inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
                inflate.draw(canvas);
            }
            else
            {
                try {
                    bitmap = Bitmap.createBitmap(inflate.getWidth(), inflate.getHeight(), Bitmap.Config.ARGB_8888);

                } catch (OutOfMemoryError e2) {
                    bitmap = Bitmap.createBitmap(inflate.getWidth() / 4, inflate.getHeight() / 4, Bitmap.Config.ARGB_8888);

                }
                Canvas canvas2 = new Canvas(bitmap);
                canvas2.scale((float) bitmap.getWidth() / inflate.getWidth(), (float) bitmap.getHeight() / inflate.getHeight());
                inflate.layout(inflate.getLeft(), inflate.getTop(), inflate.getRight(), inflate.getBottom());
                inflate.draw(canvas2);
            }

        }

        @Override
        public Void doInBackground(Void... params) {

            // The name is a timestamp with the _Image suffix. The .png extension is added both to
            // the file and to the extra sent to the share screen.
            savedFileName = StringUtils.appendSuffix(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), "_Image");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            File file = new File(StorageUtils.getFolderPath("Birthday4k_AdvanceFrame"));
            File file2 = new File(file, StringUtils.buildName(new StringBuilder(), savedFileName, ".png"));
            try {
                // Any IOException, including one from creating the file, sets savedFileName to
                // null, which onPostExecute treats as failure.
                file2.createNewFile();
                try (FileOutputStream outputStream = new FileOutputStream(file2)) {
                    outputStream.write(byteArrayOutputStream.toByteArray());
                }
            } catch (IOException e) {
                e.printStackTrace();
                savedFileName = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // A null name means the write failed, so the user stays on the editor.
            if (savedFileName == null) {
                Toast.makeText(Advance_PhotoEditorActivity.this, "Picture not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // On success, opens the share screen with the saved file name and closes the editor.
            Intent intent = new Intent(Advance_PhotoEditorActivity.this, Share_Frame_Activity.class);
            intent.putExtra("name", savedFileName + ".png");
            intent.putExtra("type_frame", "Birthday_Advance");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }

    }
    public void onClickFaceFlip(View view) {


        // Mirrors horizontally by scaling x by -1; createBitmap returns a new flipped bitmap, and
        // the view keeps its gesture matrix. The cast relies on the image having been set with
        // setImageBitmap.
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        Bitmap bitmap =((BitmapDrawable) backgroundImage.getDrawable()).getBitmap();
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        backgroundImage.setImageBitmap(flippedBitmap);
    }

    @Override
    public void onDestroy() {
        // The static fields are cleared only if they still belong to this instance, so destroying
        // an older editor does not wipe a newer one's references.
        if (appContext == this) {
            appContext = null;
            canvasLayout = null;
            effectImage = null;
            activeSticker = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Releases the ad and the dialogs so they do not outlive the activity.
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        return false;
    }


    /**
     * Passes each event to all four detectors, then rebuilds the matrix from the accumulated
     * scale, rotation and pivot. The image transform therefore always matches those fields.
     */
    public class ImageTouchListener implements OnTouchListener {
        public ImageTouchListener() {

        }



        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            scaleDetector.onTouchEvent(event);
            rotateDetector.onTouchEvent(event);

            moveDetector.onTouchEvent(event);
            opacityDetector.onTouchEvent(event);
            float sWidth =imageWidth * scale;
            float sHeight = imageHeight * scale;
            float cX = sWidth / 2;
            float cY = sHeight / 2;
            // Reset is needed because post calls multiply onto the existing matrix. Without it,
            // each touch would stack the whole transform again.
            imageMatrix.reset();
            imageMatrix.postScale(scale, scale);
            imageMatrix.postRotate(rotation, cX, cY);


            imageMatrix.postTranslate(pivotX - cX, pivotY - cY);

            backgroundImage.setImageMatrix(imageMatrix);

            return true;
        }

    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // The factor is relative to the previous event, so multiplying accumulates the pinch,
            // and the clamp keeps the result between 0.1 and 10. For example, 8 times a factor of
            // 1.5 gives 12, which is stored as 10.
            scale *= detector.getScaleFactor();

            scale = Math.max(0.1f, Math.min(scale, 10.0f));

            return true;
        }
    }

    public class OpacityListener extends OpacityGestureDetector.OnOpacityListener {

        @Override
        public boolean onOpacity(OpacityGestureDetector detector) {
            // Vertical movement since the previous event changes alpha one step per unit, and
            // moving down raises it. The result is clamped to 0 through 255, so alpha 250 moved 10
            // down becomes 255.
            alpha += detector.currentY - detector.previousY;

            if (alpha > 255) {
                alpha = 255;
            }
            else if (alpha < 0) {
                alpha = 0;
            }
            return true;
        }
    }

    public class MoveListener extends MoveGestureDetector.OnMoveListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.delta;
            // Drag deltas move the point that the image centre is translated to.
            pivotX += d.x;
            pivotY += d.y;

            return true;
        }
    }

    public class RotationListener extends RotationGestureDetector.OnRotateListener {
        @Override
        public boolean onRotate(RotationGestureDetector detector) {
            // Takes the angle between the previous and current finger vectors, converts it from
            // radians to degrees and subtracts it. For example, a vector turning from (1, 0) at 0
            // degrees to (0, 1) at 90 degrees lowers rotation by 90.
            rotation -= (float) ((Math.atan2(detector.currentDeltaY, detector.currentDeltaX) - Math.atan2(detector.previousDeltaY, detector.previousDeltaX)) * 180.0 / Math.PI);
            return true;
        }
    }

}
