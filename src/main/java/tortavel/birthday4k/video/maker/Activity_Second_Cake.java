/*
 * Lets the user place a photo on a cake background, move and scale it, add stickers and text, and
 * save the composed layout as a PNG before opening a share screen. A photo comes in through
 * onActivityResult from the gallery or camera, is written to tempPhotoFile, and goes through the
 * crop activity. The crop result is then decoded into canvasView, and hasImage becomes 1, which
 * unlocks the save, sticker and text buttons. The static mainLayout, selectedSticker and
 * activityContext are shared with the static addSticker, which relies on onCreate having set them
 * first. Saving renders mainLayout to a bitmap on the UI thread, then SaveCakeTask compresses and
 * writes it in the background.
 */
package tortavel.birthday4k.video.maker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import o.BaseActivity;
import o.CloseDialogListener;
import o.GalleryListener;
import o.CameraListener;
import o.StringUtils;
import o.AppBitmaps;
import o.StorageUtils;
import o.StickerView;

import tortavel.birthday4k.video.maker.widget.MultiTouchView;

@SuppressLint({"ServiceCast", "SdCardPath", "SimpleDateFormat"})
@TargetApi(11)
public class Activity_Second_Cake extends BaseActivity implements View.OnTouchListener {

    public ImageView backImage, transImage;
    // Set by SaveCakeTask to the timestamped base name without extension, or to null when the
    // write fails; onPostExecute treats null as failure.
    public String savedFileName;
    // Parent of every sticker and the view rendered into the saved picture; static so addSticker
    // can reach it without an instance.
    public static RelativeLayout mainLayout;
    public static RelativeLayout.LayoutParams mainLayoutParams;
    // Source file handed to the crop activity; chosen in onCreate and replaced by the camera
    // output file after a successful camera capture.
    public File tempPhotoFile;

    public ImageView galleryButton;
    // Live transform applied to the touched ImageView; each move rebuilds it from savedMatrix so
    // offsets and scales do not compound across events.
    public Matrix imageMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    public ProgressDialog progressDialog;
    // The one sticker currently showing edit controls; it is switched out of edit mode before
    // saving so the controls are not drawn into the image.
    public static StickerView selectedSticker;
    // Captured on the UI thread in onClickbtn before SaveCakeTask starts, then only read by
    // doInBackground.
    public Bitmap savedBitmap;
    // 0 until a cropped photo has been decoded into canvasView, then 1; save, sticker and text
    // actions check for 1.
    public int hasImage = 0;
    public ImageView effectImage;
    public static Context activityContext;

    public ImageView backButton;
    public ImageView textButton;

    // Creates a sticker view from the bitmap, adds it to mainLayout and makes it the only sticker
    // in edit mode; needs activityContext and mainLayout from onCreate, so it must not run before
    // onCreate or after onDestroy clears them.
    public static void addSticker(final Bitmap sticker) {
        final StickerView stickerView = new StickerView(activityContext);
        stickerView.setBitmap(sticker);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Deleting removes the view from the layout; selectedSticker is left pointing at
                // whatever it held.
                mainLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
            }

            @Override
            public void onSelected(StickerView stickerView) {
                // Moves edit mode from the previously selected sticker to the tapped one, so only
                // one sticker shows its controls at a time.
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }
        });
        // Each sticker view is added at match-parent size, so it spans the whole layout.
        mainLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        mainLayout.addView(stickerView, mainLayoutParams);
        // The previous sticker leaves edit mode before the new one takes over, keeping a single
        // active sticker.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        selectedSticker.setInEdit(true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any cancelled or failed result returns here without calling super.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap photo;
        switch (requestCode) {
            case Activity_MyBackground.SELECT_PHOTO:
                // Copies the picked content into tempPhotoFile in 1 KB chunks so the crop activity
                // can open it by file path; both streams are closed by try-with-resources as well
                // as explicitly.
                try (InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                    byte[] buf = new byte[1024];
                    while (true) {
                        int len = inputStream.read(buf);
                        if (len == -1) {
                            break;
                        }
                        fileOutputStream.write(buf, 0, len);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                    // Cropping starts only after the whole stream has been copied; a failure skips
                    // it and only shows the toast.
                    startCropActivity();
                    break;
                } catch (Exception e) {
                    Toast.makeText(this, "Photo not loaded", Toast.LENGTH_SHORT).show();
                    break;
                }
            case Activity_MyBackground.CROP_PHOTO:
                // The extra is checked only for presence; the bitmap itself is decoded from
                // tempPhotoFile, not from the path in the extra.
                if (intent.getStringExtra("image-path") != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                    canvasView.setPinchWidget(bitmap);
                    hasImage = 1;
                    break;
                }
                // A crop result without the extra returns without touching hasImage or calling
                // super.
                return;
            case Activity_MyBackground.REQUEST_CAMERA:
                // The camera bitmap from the "data" extra is re-encoded as JPEG at quality 90 and
                // written to a file in the external storage root named by the current millisecond
                // time.
                photo = (Bitmap) intent.getExtras().get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fo = new FileOutputStream(file)) {
                    fo.write(stream.toByteArray());
                } catch (IOException e3) {
                    e3.printStackTrace();
                    Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // tempPhotoFile is replaced only after a successful write, so the crop activity
                // always receives a complete file.
                tempPhotoFile = file;
                startCropActivity();
                break;
        }
        // Reached after a handled gallery, crop or camera result, or an unknown request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_cake);
        // Set first so addSticker has a context for new sticker views.
        activityContext = this;

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isInternetPresent;
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Treats a missing active network or one that is neither connected nor connecting as
        // offline.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            isInternetPresent = false;
        } else {
            isInternetPresent = true;
        }
        // The offline dialog does not stop setup; everything below still runs. Try again returns
        // to TapToStartActivity with CLEAR_TOP.
        if (!isInternetPresent) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_internet_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);

            Button btn_tryAgain = dialog.findViewById(R.id.btn_try_again);

            btn_tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(Activity_Second_Cake.this, TapToStartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            dialog.show();

        }


        effectImage = findViewById(R.id.imgEf);

        mainLayout = findViewById(R.id.relMain);
        canvasView = findViewById(R.id.canvas_view);

        transImage = findViewById(R.id.trans);

        backImage = findViewById(R.id.imgBack);
        textButton = findViewById(R.id.btnText);

        backButton = findViewById(R.id.lin_ad_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The background comes from the shared AppBitmaps.background.
        backImage.setImageBitmap(AppBitmaps.background);


        galleryButton = findViewById(R.id.gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deselects the current sticker so its controls are hidden while the upload dialog
                // is open.
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }

                // Full-screen upload dialog whose close, gallery and camera rows are wired to
                // CloseDialogListener, GalleryListener and CameraListener with this activity and
                // the dialog.
                final Dialog dialog = new Dialog(Activity_Second_Cake.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    View inflate = getLayoutInflater().inflate(R.layout.dialog_upload_photo, null);
                    ImageView img_close = (ImageView) inflate.findViewById(R.id.img_dialog_close);
                    LinearLayout lin_gallery = (LinearLayout) inflate.findViewById(R.id.lin_gallery);
                    LinearLayout lin_camera = (LinearLayout) inflate.findViewById(R.id.lin_camera);
                    dialog.setContentView(inflate);
                    dialog.show();
                    img_close.setOnClickListener(new CloseDialogListener(Activity_Second_Cake.this, dialog));
                    lin_gallery.setOnClickListener(new GalleryListener(Activity_Second_Cake.this, dialog));
                    lin_camera.setOnClickListener(new CameraListener(Activity_Second_Cake.this, dialog));
                }

            }
        });
        // The temporary photo goes to external storage when it is mounted and to app-private
        // storage otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }


        // Touching the background deselects any sticker, then passes the event to the activity's
        // onTouchEvent.
        backImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                return onTouchEvent(motionEvent);
            }
        });
    }

    // Sends tempPhotoFile's path with select_type "Gallery" whatever the photo's source; the
    // result returns as CROP_PHOTO to onActivityResult.
    public final void startCropActivity() {
        Intent intent = new Intent(Activity_Second_Cake.this, CropImageActivity.class);
        intent.putExtra("image-path", tempPhotoFile.getPath());
        intent.putExtra("select_type", "Gallery");
        startActivityForResult(intent, Activity_MyBackground.CROP_PHOTO);
    }

    // 0 = no gesture, 1 = one-finger drag, 2 = two-finger zoom (and rotation when three fingers
    // are down).
    public int touchMode = 0;
    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public float oldDistance = 1.0f;
    public float oldAngle = 0.0f;
    public float newAngle = 0.0f;
    // Filled when a second finger goes down and cleared on any up; used only as a non-null check
    // that allows rotation.
    public float[] touchCoords = null;
    public MultiTouchView canvasView;

    // Drag with one finger, pinch to zoom with two, rotate when a third finger is down.
    public boolean onTouch(View view, MotionEvent event) {
        // The listener assumes the touched view is an ImageView; the cast fails for any other
        // view.
        ImageView imageView = (ImageView) view;
        // ACTION_MASK strips the pointer index, so second-finger and later down and up events
        // match the POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshots the transform and start point so each move is measured from where the
                // drag began.
                this.savedMatrix.set(this.imageMatrix);
                this.startPoint.set(event.getX(), event.getY());
                this.touchMode = 1;
                this.touchCoords = null;
                break;
            case MotionEvent.ACTION_UP:
                this.touchMode = 0;
                this.touchCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 1) {
                    // Rebuilds from the snapshot and applies the total offset. Example: down at
                    // (100,200) and a move to (130,180) give a translation of (30,-20) from the
                    // snapshot.
                    this.imageMatrix.set(this.savedMatrix);
                    this.imageMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                } else if (this.touchMode == 2) {
                    float newDistance = getFingerDistance(event);
                    // Distances of 10 px or less are skipped so fingers nearly on top of each
                    // other cannot produce extreme scale factors.
                    if (newDistance > 10.0f) {
                        // Example: oldDistance 200 and newDistance 300 give a scale of 1.5 about
                        // the stored midpoint.
                        float scale = newDistance / this.oldDistance;
                        this.imageMatrix.set(this.savedMatrix);
                        this.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }
                    // Rotation needs exactly three pointers but measures the angle between
                    // pointers 0 and 1 only.
                    if (this.touchCoords != null && event.getPointerCount() == 3) {
                        this.newAngle = getFingerAngle(event);
                        float angle = this.newAngle - this.oldAngle;
                        float[] values = new float[9];
                        this.imageMatrix.getValues(values);
                        // The pivot is the matrix translation plus half of effectImage's size
                        // times the x scale (used for both axes). Example: translation (50,80),
                        // scale 2 and a 100x60 view give a pivot of (150,140).
                        float px = values[2];
                        float py = values[5];
                        float sx = values[0];
                        this.imageMatrix.postRotate(angle, px + ((float) (this.effectImage.getWidth() / 2)) * sx, py + ((float) (this.effectImage.getHeight() / 2)) * sx);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Every extra finger re-baselines distance, matrix, midpoint and angle, so a third
                // finger going down restarts the zoom from the current state.
                this.oldDistance = getFingerDistance(event);
                if (this.oldDistance > 10.0f) {
                    this.savedMatrix.set(this.imageMatrix);
                    this.midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                    // Zoom mode is entered only when the two fingers are more than 10 px apart;
                    // otherwise the previous mode stays.
                    this.touchMode = 2;
                }
                this.touchCoords = new float[4];
                this.touchCoords[0] = event.getX(0);
                this.touchCoords[1] = event.getX(1);
                this.touchCoords[2] = event.getY(0);
                this.touchCoords[3] = event.getY(1);
                // Baseline angle that later moves compare against to get the rotation delta.
                this.oldAngle = getFingerAngle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger while others remain ends the gesture; the remaining finger
                // does not drag until a new first-finger down.
                this.touchMode = 0;
                this.touchCoords = null;
                break;
        }
        // The matrix is reapplied on every event, including ones that did not change it.
        imageView.setImageMatrix(this.imageMatrix);
        // Returning true consumes the event so later events of the same gesture keep arriving.
        return true;
    }

    // Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0. Example: dx 10,
    // dy 10 gives 45. Needs at least two pointers.
    public final float getFingerAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    // Straight-line distance between pointers 0 and 1. Example: dx 30, dy 40 gives 50.
    public final float getFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }


    // Draws the main layout into a bitmap, measuring it first if it has not been laid out yet.
    public Bitmap createViewBitmap() {
        Bitmap b;
        View v = mainLayout;
        // An unmeasured layout is measured and laid out at the origin before drawing; a laid-out
        // one is redrawn at its current bounds.
        if (v.getMeasuredHeight() <= 0) {
            v.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            try {
                // RGB_565 uses two bytes per pixel and has no alpha. If allocation runs out of
                // memory, a quarter-size bitmap is tried instead.
                b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                b = Bitmap.createBitmap(v.getMeasuredWidth() / 4, v.getMeasuredHeight() / 4, Bitmap.Config.RGB_565);
            }
            Canvas c = new Canvas(b);
            // Scales the canvas so the whole view fits the bitmap. Example: a 1080x1920 view with
            // the fallback 270x480 bitmap draws at 0.25; at full size the factor is 1.
            c.scale((float) b.getWidth() / v.getMeasuredWidth(), (float) b.getHeight() / v.getMeasuredHeight());
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        } else {
            try {
                b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e2) {
                b = Bitmap.createBitmap(v.getWidth() / 4, v.getHeight() / 4, Bitmap.Config.RGB_565);
            }
            Canvas c2 = new Canvas(b);
            c2.scale((float) b.getWidth() / v.getWidth(), (float) b.getHeight() / v.getHeight());
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c2);
        }
        return b;
    }

    // Back closes the screen directly, without asking to save.
    public void onBackPressed() {
        finish();
    }

    public void onClickbtn(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // Saving is refused until a cropped photo has been placed.
                if (hasImage != 1) {
                    Toast.makeText(getApplicationContext(), "First add image to Frame", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                // The view is drawn into a bitmap here on the UI thread; only compression and file
                // writing run in the task.
                savedBitmap = createViewBitmap();
                new SaveCakeTask().execute();
                return;
            case R.id.btnSticker:
                if (hasImage == 1) {
                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }
                    // Opens the sticker picker tagged "Cake_Photo"; like text, it is allowed only
                    // after a photo is placed.
                    Intent intent = new Intent(this, MyStickerActivity.class);
                    intent.putExtra("sticker_type", "Cake_Photo");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return;
                }
                Toast.makeText(getApplicationContext(), "First add image to Frame", Toast.LENGTH_SHORT).show();
                return;
            case R.id.btnText:
                if (hasImage == 1) {
                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }
                    // Opens the text editor tagged "Cake_Photo_Text", again only once hasImage is
                    // 1.
                    Intent intent2 = new Intent(this, Activity_AddText.class);
                    intent2.putExtra("text_type", "Cake_Photo_Text");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    return;
                }
                Toast.makeText(getApplicationContext(), "First add image to Frame", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    public class SaveCakeTask extends AsyncTask<Void, Void, Void> {
        SaveCakeTask() {
        }


        protected Void doInBackground(Void... params) {
            Bitmap loadBitmap = savedBitmap;
            // The file name is built from the current date and time in yyyyMMdd_HHmmss form plus
            // the "_Image" suffix applied by StringUtils.appendSuffix.
            String formatter = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            savedFileName = StringUtils.appendSuffix(formatter, "_Image");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect; the whole image is encoded
            // into memory before any file is opened.
            loadBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            // The folder comes from StorageUtils.getFolderPath for "Birthday4k_PhotoCake", and the
            // file name gets a ".png" extension.
            File file = new File(StorageUtils.getFolderPath("Birthday4k_PhotoCake"));
            File f2 = new File(file, savedFileName + ".png");
            try (FileOutputStream out = new FileOutputStream(f2)) {
                out.write(bytes.toByteArray());
                return null;
            } catch (IOException ex) {
                ex.printStackTrace();
                // Null tells onPostExecute that the write failed.
                savedFileName = null;
                return null;
            }
        }


        protected void onPreExecute() {
            super.onPreExecute();
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }

            // The first show is wrapped so a BadTokenException from a window without a valid token
            // is swallowed. The layout and message are set after it, and show is called again
            // outside the try.
            progressDialog = new ProgressDialog(Activity_Second_Cake.this);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.save_progressdialog);
            progressDialog.setMessage("Saving Picture...");
            progressDialog.show();
        }


        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            progressDialog.dismiss();
            // On failure only a toast is shown; on success the share screen receives the file name
            // with ".png" and the type "Birthday_Cake".
            if (savedFileName == null) {
                Toast.makeText(Activity_Second_Cake.this, "Picture not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Activity_Second_Cake.this, Share_Frame_Activity.class);
            intent.putExtra("name", savedFileName + ".png");
            intent.putExtra("type_frame", "Birthday_Cake");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }



    public void onDestroy() {
        // The statics are cleared only if this instance still owns them, so an older instance
        // destroyed after a newer one was created does not wipe the newer one's references.
        if (activityContext == this) {
            activityContext = null;
            mainLayout = null;
            selectedSticker = null;
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }
}
