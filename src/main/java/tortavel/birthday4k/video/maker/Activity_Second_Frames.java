/*
 * Lets the user put a camera or gallery photo into a frame screen, add stickers, and save the
 * composed layout as a PNG. A picked image is written to tempPhotoFile and sent to
 * CropImageActivity. When the crop returns, the file is decoded into the MultiTouchView and
 * imageSelected becomes 1. The current context, main layout and selected sticker are kept in
 * static fields, so the static addSticker works only after onCreate has set them. Saving draws
 * mainLayout into a bitmap on the UI thread; SaveFrameTask then writes it in the background and
 * opens the share screen.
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

import o.AppBitmaps;
import o.BaseActivity;
import o.CameraListener;
import o.CloseDialogListener;
import o.GalleryListener;
import o.StickerView;
import o.StorageUtils;
import o.StringUtils;

import tortavel.birthday4k.video.maker.widget.MultiTouchView;

@SuppressLint({"SimpleDateFormat", "SdCardPath", "ServiceCast"})
@TargetApi(11)
public class Activity_Second_Frames extends BaseActivity implements View.OnTouchListener {
    // Set in onCreate and cleared in onDestroy; addSticker builds each new StickerView from it, so
    // it must be non-null when addSticker runs.
    public static Context activityContext;
    public static RelativeLayout mainLayout;
    // The sticker now in edit mode; each new selection first turns off the previous one, so only
    // one is in edit at a time.
    public static StickerView selectedSticker;
    public static RelativeLayout.LayoutParams stickerLayoutParams;
    public ProgressDialog saveProgressDialog;
    public ImageView adBackView;
    public ImageView backgroundImage;
    // Snapshot of mainLayout taken in onClickbtn; SaveFrameTask.doInBackground compresses it, so
    // it must be set before execute() is called.
    public Bitmap capturedBitmap;
    public ImageView effectImage;
    public ImageView galleryButton;
    public ImageView transImage;
    // Base name of the saved PNG without extension; set to null when the write fails, which
    // onPostExecute treats as failure.
    public String savedFileName;
    // Stays 0 until a cropped photo is loaded into canvasView, then becomes 1; the save, sticker
    // and text buttons require 1.
    public int imageSelected = 0;
    // Each MOVE rebuilds this matrix from savedMatrix (the state at gesture start), so offsets and
    // scales are measured from the start of the gesture and do not build up across events.
    public Matrix imageMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    // 0 means idle, 1 means drag and 2 means pinch.
    public int touchMode = 0;
    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public float initialDistance = 1.0f;
    public float initialAngle = 0.0f;
    public float currentAngle = 0.0f;
    // First two pointers' coordinates stored as x0, x1, y0, y1 at POINTER_DOWN; only whether it is
    // null is read, to allow rotation.
    public float[] pointerCoords = null;
    public MultiTouchView canvasView;
    // Scratch image file: gallery picks are copied into it, a camera shot replaces it with a
    // timestamped file, and the crop result is decoded from its path.
    public File tempPhotoFile;
    public ImageView textButton;

    // Wraps the bitmap in a StickerView that fills mainLayout, wires its selection and delete
    // callbacks, and makes it the sticker in edit mode.
    public static void addSticker(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(activityContext);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onEdit(StickerView stickerView) {
            }

            @Override
            public void onSelected(StickerView stickerView2) {
                // Moves edit mode from the previously selected sticker to the tapped one.
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView2;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onDelete() {
                mainLayout.removeView(stickerView);
            }
        });
        stickerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.addView(stickerView, stickerLayoutParams);
        // Null when this is the first sticker, or after onDestroy cleared the field.
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        selectedSticker.setInEdit(true);
    }

    // Routes results by request code: camera saves a JPEG then crops; gallery copies into
    // tempPhotoFile then crops; crop decodes and shows the image. Any result other than RESULT_OK
    // is ignored.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Activity_MyBackground.REQUEST_CAMERA) {
            // The bitmap from the "data" extra is recompressed at JPEG quality 90 into a file
            // named by the current milliseconds in external storage.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
            File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            } catch (IOException e2) {
                e2.printStackTrace();
                Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // tempPhotoFile is reassigned only after the write succeeds, so the crop screen
            // receives a file that was written.
            this.tempPhotoFile = file;
            launchCropImage();
        } else if (requestCode != Activity_MyBackground.SELECT_PHOTO) {
            if (requestCode != Activity_MyBackground.CROP_PHOTO) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            } else if (data.getStringExtra("image-path") == null) {
                return;
            } else {
                Bitmap decodeFile = BitmapFactory.decodeFile(this.tempPhotoFile.getPath());
                this.canvasView.setPinchWidget(decodeFile);
                // Unlocks the save, sticker and text actions in onClickbtn.
                imageSelected = 1;
            }
        } else {
            // Copies the picked content URI into tempPhotoFile in 1 KB chunks; read returns -1 at
            // end of stream.
            try (InputStream openInputStream = getContentResolver().openInputStream(data.getData());
                 FileOutputStream fileOutputStream2 = new FileOutputStream(this.tempPhotoFile)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = openInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream2.write(buffer, 0, read);
                }
                fileOutputStream2.close();
                openInputStream.close();
                launchCropImage();
            } catch (Exception unused) {
                Toast.makeText(this, "Photo not loaded", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached after camera saves, gallery attempts and crops that carried an image-path; other
        // request codes have already called super and returned.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // With no active or connecting network, shows a dialog whose button reopens TapToStartActivity
    // with CLEAR_TOP; the rest of the setup runs either way.
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_second_frames);
        activityContext = this;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_internet_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            ((Button) dialog.findViewById(R.id.btn_try_again)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(Activity_Second_Frames.this, TapToStartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Activity_Second_Frames.this.startActivity(intent);
                }
            });
            dialog.show();
        }
        canvasView = (MultiTouchView) findViewById(R.id.canvas_view);
        this.transImage = (ImageView) findViewById(R.id.trans);
        this.backgroundImage = (ImageView) findViewById(R.id.imgBack);
        this.textButton = (ImageView) findViewById(R.id.btnText);
        this.adBackView = (ImageView) findViewById(R.id.lin_ad_back);
        this.adBackView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Activity_Second_Frames.this.finish();
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The background starts with the shared AppBitmaps.defaultBitmap.
        this.backgroundImage.setImageBitmap(AppBitmaps.defaultBitmap);
        this.effectImage = (ImageView) findViewById(R.id.imgEf);
        mainLayout = (RelativeLayout) findViewById(R.id.relMain);
        this.galleryButton = (ImageView) findViewById(R.id.gallery);
        // Opens a full-screen chooser whose close, gallery and camera rows are handled by listener
        // objects given this activity and the dialog.
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Activity_Second_Frames activity = Activity_Second_Frames.this;
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // If the dialog has no window, none of this setup runs and nothing is shown.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_upload_photo, null);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.img_dialog_close);
                    LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.lin_gallery);
                    LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.lin_camera);
                    dialog.setContentView(inflate);
                    dialog.show();
                    imageView.setOnClickListener(new CloseDialogListener(activity, dialog));
                    linearLayout.setOnClickListener(new GalleryListener(activity, dialog));
                    linearLayout2.setOnClickListener(new CameraListener(activity, dialog));
                }
            }
        });
        // Default scratch location is external storage when it is mounted, otherwise the app's
        // private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            this.tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        // Touching the background takes the selected sticker out of edit mode, then passes the
        // event to the activity's onTouchEvent.
        this.backgroundImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                return Activity_Second_Frames.this.onTouchEvent(motionEvent);
            }
        });
    }

    // One finger drags, two fingers scale around their midpoint, three fingers rotate.
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        // Masking removes the pointer index bits, so events from a second pointer compare equal to
        // POINTER_DOWN and POINTER_UP.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_POINTER_DOWN) {
                        if (action == MotionEvent.ACTION_POINTER_UP) {
                            this.touchMode = 0;
                            this.pointerCoords = null;
                        }
                    } else {
                        // Pinch mode starts only when the two fingers are more than 10 px apart,
                        // which keeps the later scale divisor well above zero.
                        this.initialDistance = getPointerDistance(motionEvent);
                        if (this.initialDistance > 10.0f) {
                            this.savedMatrix.set(this.imageMatrix);
                            this.midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                            this.touchMode = 2;
                        }
                        // Coordinates and the starting angle are recorded even when pinch mode was
                        // not started; a non-null pointerCoords is what allows rotation during
                        // MOVE.
                        this.pointerCoords = new float[4];
                        this.pointerCoords[0] = motionEvent.getX(0);
                        this.pointerCoords[1] = motionEvent.getX(1);
                        this.pointerCoords[2] = motionEvent.getY(0);
                        this.pointerCoords[3] = motionEvent.getY(1);
                        this.initialAngle = getRotationAngle(motionEvent);
                    }
                } else {
                    int i = this.touchMode;
                    if (i == 1) {
                        this.imageMatrix.set(this.savedMatrix);
                        // Translation is the total offset from the ACTION_DOWN point, applied to
                        // savedMatrix; e.g. down at (100,100) and now at (130,90) gives a
                        // translate of (30,-10).
                        this.imageMatrix.postTranslate(motionEvent.getX() - this.startPoint.x, motionEvent.getY() - this.startPoint.y);
                    } else if (i == 2) {
                        float pointerDistance = getPointerDistance(motionEvent);
                        if (pointerDistance > 10.0f) {
                            this.imageMatrix.set(this.savedMatrix);
                            // Scale is relative to the distance at POINTER_DOWN: fingers 100 px
                            // apart then 150 px apart give 1.5, applied around the original
                            // midpoint.
                            float scale = pointerDistance / this.initialDistance;
                            this.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                        }
                        // Rotation also needs exactly three pointers, but the angle is still
                        // measured between pointers 0 and 1.
                        if (this.pointerCoords != null && motionEvent.getPointerCount() == 3) {
                            this.currentAngle = getRotationAngle(motionEvent);
                            float angle = this.currentAngle - this.initialAngle;
                            float[] values = new float[9];
                            this.imageMatrix.getValues(values);
                            // values[2] and values[5] are the x and y translation and values[0] is
                            // the x scale; the pivot is that origin plus half of effectImage's
                            // width and height, both scaled by sx.
                            float px = values[2];
                            float py = values[5];
                            float sx = values[0];
                            float width = px + (sx * ((float) (this.effectImage.getWidth() / 2)));
                            this.imageMatrix.postRotate(angle, width, py + (sx * ((float) (this.effectImage.getHeight() / 2))));
                        }
                    }
                }
            } else {
                // Lifting the last finger ends the gesture and clears the rotation data.
                this.touchMode = 0;
                this.pointerCoords = null;
            }
        } else {
            this.savedMatrix.set(this.imageMatrix);
            this.startPoint.set(motionEvent.getX(), motionEvent.getY());
            this.touchMode = 1;
            this.pointerCoords = null;
        }
        // The matrix is applied to the touched view on every event; returning true consumes the
        // event, so later events of the gesture keep arriving.
        imageView.setImageMatrix(this.imageMatrix);
        return true;
    }

    // Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0; e.g. pointer
    // 0 straight to the right of pointer 1 gives 0.
    public final float getRotationAngle(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    // Straight-line distance between the first two pointers; e.g. offsets of 30 and 40 give 50.
    public final float getPointerDistance(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    // Draws mainLayout and its children into an RGB_565 bitmap, which has no alpha channel. A
    // layout that has never been measured is first measured and laid out at the origin. If
    // allocation runs out of memory, a quarter-size bitmap is used and the canvas is scaled down
    // to match.
    public Bitmap createLayoutBitmap() {
        Bitmap bitmap;
        RelativeLayout relativeLayout = mainLayout;
        if (relativeLayout.getMeasuredHeight() <= 0) {
            relativeLayout.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            try {
                bitmap = Bitmap.createBitmap(relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight(), Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError unused) {
                bitmap = Bitmap.createBitmap(relativeLayout.getMeasuredWidth() / 4, relativeLayout.getMeasuredHeight() / 4, Bitmap.Config.RGB_565);
            }
            Canvas canvas = new Canvas(bitmap);
            // Scale is 1 normally, or 0.25 after the fallback; e.g. 1080 wide gives a 270 px
            // bitmap and a scale of 270/1080.
            canvas.scale((float) bitmap.getWidth() / relativeLayout.getMeasuredWidth(), (float) bitmap.getHeight() / relativeLayout.getMeasuredHeight());
            relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());
            relativeLayout.draw(canvas);
        } else {
            try {
                bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError unused2) {
                bitmap = Bitmap.createBitmap(relativeLayout.getWidth() / 4, relativeLayout.getHeight() / 4, Bitmap.Config.RGB_565);
            }
            Canvas canvas2 = new Canvas(bitmap);
            canvas2.scale((float) bitmap.getWidth() / relativeLayout.getWidth(), (float) bitmap.getHeight() / relativeLayout.getHeight());
            // Re-lays out the layout at its current bounds before drawing it.
            relativeLayout.layout(relativeLayout.getLeft(), relativeLayout.getTop(), relativeLayout.getRight(), relativeLayout.getBottom());
            relativeLayout.draw(canvas2);
        }
        return bitmap;
    }

    public void onBackPressed() {
        finish();
    }

    // Save pipeline: a progress dialog on the UI thread, the PNG write in the background, then
    // either the share screen or a failure toast.
    public class SaveFrameTask extends AsyncTask<Void, Void, Void> {

        public SaveFrameTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            if (Activity_Second_Frames.selectedSticker != null) {
                Activity_Second_Frames.selectedSticker.setInEdit(false);
            }
            Activity_Second_Frames activity = Activity_Second_Frames.this;
            ProgressDialog progressDialog = new ProgressDialog(activity);
            // A BadTokenException from showing the dialog is ignored; the dialog is stored in
            // saveProgressDialog so onPostExecute can dismiss it.
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException ignored) {
            }
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.save_progressdialog);
            progressDialog.setMessage("Saving Picture...");
            activity.saveProgressDialog = progressDialog;
            Activity_Second_Frames.this.saveProgressDialog.show();
        }

        public Void doInBackground(Void... voidArr) {
            Bitmap createLayoutBitmap = Activity_Second_Frames.this.capturedBitmap;
            // The name is built from the local time formatted as yyyyMMdd_HHmmss, passed to
            // StringUtils.appendSuffix with "_Image".
            Activity_Second_Frames.this.savedFileName = StringUtils.appendSuffix(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()), "_Image");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect; the whole image is held in
            // memory before it is written.
            createLayoutBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // The folder path comes from StorageUtils for "Birthday4k_PhotoFrame"; the result of
            // mkdirs is not checked, so a missing folder shows up as the IOException below.
            File file2 = new File(StorageUtils.getFolderPath("Birthday4k_PhotoFrame"));
            file2.mkdirs();
            File file3 = new File(file2, StringUtils.buildName(new StringBuilder(), Activity_Second_Frames.this.savedFileName, ".png"));
            try (FileOutputStream out = new FileOutputStream(file3)) {
                out.write(byteArrayOutputStream.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                // A null name tells onPostExecute that the save failed.
                Activity_Second_Frames.this.savedFileName = null;
            }
            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            Activity_Second_Frames.this.saveProgressDialog.dismiss();
            // On success, opens Share_Frame_Activity with the file name plus ".png" and the frame
            // type.
            if (Activity_Second_Frames.this.savedFileName == null) {
                Toast.makeText(Activity_Second_Frames.this, "Picture not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Activity_Second_Frames.this, Share_Frame_Activity.class);
            intent.putExtra("name", Activity_Second_Frames.this.savedFileName + ".png");
            intent.putExtra("type_frame", "Birthday_Frames");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Activity_Second_Frames.this.startActivity(intent);
        }
    }

    // Shared click handler for the save, sticker and text buttons; each needs imageSelected == 1,
    // otherwise control falls through to the toast. Any other view id returns without doing
    // anything.
    public void onClickbtn(View view) {
        int id = view.getId();
        if (id != R.id.btnSave) {
            if (id != R.id.btnSticker) {
                if (id != R.id.btnText) {
                    return;
                }
                if (this.imageSelected == 1) {
                    if (selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }
                    Intent intent = new Intent(this, Activity_AddText.class);
                    intent.putExtra("text_type", "Frame_Photo_Text");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return;
                }
            } else if (this.imageSelected == 1) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                Intent intent2 = new Intent(this, MyStickerActivity.class);
                intent2.putExtra("sticker_type", "Frame_Photo");
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                return;
            }
        } else if (this.imageSelected == 1) {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            // The bitmap is captured here on the UI thread, after sticker edit mode is turned off
            // and before the background task starts.
            this.capturedBitmap = createLayoutBitmap();
            new SaveFrameTask().execute();
            return;
        }
        Toast.makeText(getApplicationContext(), "First add image to Frame", Toast.LENGTH_SHORT).show();
    }

    // The static fields are cleared only if they still belong to this instance, so references held
    // by a newer instance are kept.
    public void onDestroy() {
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

    // Sends tempPhotoFile's path to CropImageActivity; the result returns as CROP_PHOTO to
    // onActivityResult, which decodes tempPhotoFile again.
    public final void launchCropImage() {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("image-path", this.tempPhotoFile.getPath());
        intent.putExtra("select_type", "Gallery");
        startActivityForResult(intent, Activity_MyBackground.CROP_PHOTO);
    }
}
