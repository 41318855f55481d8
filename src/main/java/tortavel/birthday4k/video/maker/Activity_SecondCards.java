/*
 * Runs a card editing screen: a square layout as wide as the screen holds the card background and
 * any sticker views added through the static addStickerView, with one sticker at a time marked as
 * in edit. The layout, context and selected sticker live in static fields, so addStickerView works
 * only after onCreate has set them and before onDestroy clears them. Buttons open the sticker and
 * text pickers or save the card. Saving takes a bitmap of the layout on the main thread, then
 * SaveCardTask writes it as a PNG in the background and opens the share screen with the file name.
 * A separate touch handler pans, zooms and rotates an ImageView through a matrix.
 */
package tortavel.birthday4k.video.maker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import o.BaseActivity;
import o.StringUtils;
import o.AppBitmaps;
import o.StorageUtils;
import o.StickerView;

@SuppressLint({"ServiceCast", "SdCardPath", "SimpleDateFormat"})
@TargetApi(11)
public class Activity_SecondCards extends BaseActivity implements View.OnTouchListener {
    // Static so that addStickerView, which has no instance, can add views to the card layout; set
    // in onCreate and cleared in onDestroy.
    public static RelativeLayout mainLayout;
    public static Context appContext;
    public static RelativeLayout.LayoutParams stickerLayoutParams;
    // The one sticker whose edit state is on; each newly added or selected sticker takes its place
    // after the previous one is switched off.
    public static StickerView activeSticker;
    public int screenWidth;
    public ImageView backImage;
    public ImageView textButtonImage;
    public ProgressDialog saveDialog;
    public String savedFileName;
    public Bitmap savedBitmap;
    public ImageView effectView;
    public ImageView adBackView;

    // Transform applied to the touched ImageView at the end of every onTouch call; each gesture
    // step rebuilds it from savedMatrix.
    public Matrix imageMatrix = new Matrix();
   
    // Snapshot of imageMatrix taken when a drag or pinch starts, so moves apply the total offset
    // or scale from the start rather than adding small steps.
    public Matrix savedMatrix = new Matrix();
    
    // Gesture state: 0 for none, 1 for a one-finger drag, 2 for a two-finger zoom.
    public int touchMode = 0;
   
    public PointF startPoint = new PointF();
    
    public PointF midPoint = new PointF();
    
    public float initialSpread = 1.0F;
   
    public float initialAngle = 0;
    
    public float currentAngle = 0;
   
    // Holds the first two pointers' x and y when a second finger goes down and is reset on down or
    // up; a non-null value is what lets the rotation step run.
    public float[] touchCoords = null;

    // Needs mainLayout and appContext already set by onCreate. Each sticker fills the whole card
    // layout, and the new one becomes the active sticker in edit mode.
    public static void addStickerView(Bitmap bitmap) {
        StickerView sticker = new StickerView(appContext);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                mainLayout.removeView(sticker);

            }

            @Override
            public void onSelected(StickerView sticker) {
                // Switches off the previous selection before the tapped sticker takes over, so
                // only one sticker shows its edit state.
                Activity_SecondCards.activeSticker.setInEdit(false);
                activeSticker = sticker;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onEdit(StickerView stickerView) {

            }
        });
        // A shared static field, replaced with fresh params for each sticker added.
        stickerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.addView(sticker, stickerLayoutParams);
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_cards);

        appContext = this;

        // Warns when there is no active or connecting network; the editor below is still set up,
        // and the dialog's button sends the user back to the start screen, clearing screens above
        // it.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            final Dialog noInternetDialog = new Dialog(this);
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noInternetDialog.setContentView(R.layout.no_internet_dialog);
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noInternetDialog.setCanceledOnTouchOutside(true);
            ((Button) noInternetDialog.findViewById(R.id.btn_try_again)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    noInternetDialog.dismiss();
                    Intent intent_home = new Intent(Activity_SecondCards.this, TapToStartActivity.class);
                    intent_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_home);
                }
            });
            noInternetDialog.show();
        }
        backImage = (ImageView) findViewById(R.id.imgBack);

        textButtonImage = (ImageView) findViewById(R.id.btnText);

        adBackView = (ImageView) findViewById(R.id.lin_ad_back);
        adBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        backImage.setImageBitmap(AppBitmaps.cardBackground);
        effectView = (ImageView) findViewById(R.id.imgEf);
        mainLayout = (RelativeLayout) findViewById(R.id.relMain);
        // Makes the card square at full screen width, for example 1080 by 1080 on a
        // 1080-pixel-wide screen; the params type assumes the layout's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            // A touch on empty card area switches off the active sticker's edit state before the
            // event goes to the activity's own touch handling.
            public boolean onTouch(View v, MotionEvent event) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                return onTouchEvent(event);
            }
        });
    }

    // Down starts a drag from the touch point; a second finger down starts a zoom if the fingers
    // are more than 10 pixels apart and records the starting angle; up ends the gesture. The
    // resulting matrix is applied to the view on every event.
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.savedMatrix.set(this.imageMatrix);
                this.startPoint.set(event.getX(), event.getY());
                this.touchMode = 1;
                this.touchCoords = null;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                this.touchMode = 0;
                this.touchCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 1) {
                    this.imageMatrix.set(this.savedMatrix);
                    this.imageMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                } else if (this.touchMode == 2) {
                    // Spreads of 10 pixels or less are skipped, which keeps the scale ratio away
                    // from near-zero values.
                    float newSpread = distanceBetween(event);
                    if (newSpread > 10.0F) {
                        this.imageMatrix.set(this.savedMatrix);
                        // Scale is the spread now over the spread at the start, about the first
                        // midpoint; fingers 100 pixels apart that move to 150 give a scale of 1.5.
                        float scale = newSpread / this.initialSpread;
                        this.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }
                    // Rotation runs only while exactly three pointers are down, and only after a
                    // two-finger start has filled touchCoords.
                    if (this.touchCoords != null && event.getPointerCount() == 3) {
                        this.currentAngle = angleBetween(event);
                        float changeInAngle = this.currentAngle - this.initialAngle;
                        float[] matrixValues = new float[9];
                        this.imageMatrix.getValues(matrixValues);
                        // Indices 2, 5 and 0 are the matrix's x translation, y translation and x
                        // scale; the pivot is the translated corner plus half of effectView's size
                        // times that scale.
                        float abx = matrixValues[2];
                        float aby = matrixValues[5];
                        float sx = matrixValues[0];
                        this.imageMatrix.postRotate(changeInAngle, abx + (((float) (this.effectView.getWidth() / 2)) * sx), aby + (((float) (this.effectView.getHeight() / 2)) * sx));
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.initialSpread = distanceBetween(event);
                // If the fingers are too close, touchMode keeps its previous value, yet the
                // coordinates and starting angle are still recorded.
                if (this.initialSpread > 10.0F) {
                    this.savedMatrix.set(this.imageMatrix);
                    this.midPoint.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
                    this.touchMode = 2;
                }
                this.touchCoords = new float[4];
                this.touchCoords[0] = event.getX(0);
                this.touchCoords[1] = event.getX(1);
                this.touchCoords[2] = event.getY(0);
                this.touchCoords[3] = event.getY(1);
                this.initialAngle = angleBetween(event);
                break;
        }
        view.setImageMatrix(this.imageMatrix);
        return true;
    }

    // Angle of the line from the second pointer to the first, in degrees from -180 to 180; a
    // difference of 10 in both x and y gives 45.
    public final float angleBetween(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    // Straight-line distance between the first two pointers; x and y differences of 3 and 4 give
    // 5.
    public final float distanceBetween(MotionEvent event) {
        return (float) Math.sqrt((event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)) + (event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)));
    }

    // If the layout has not been measured yet, it is measured and laid out at the origin before
    // drawing; otherwise its current bounds are used. When a full-size bitmap runs out of memory,
    // a quarter-size one is made and the canvas is scaled to match, so a 1080-pixel-wide layout
    // draws into 270 pixels at a scale of 0.25.
    public Bitmap captureLayoutBitmap() {
        Bitmap layoutBitmap;
        if (mainLayout.getMeasuredHeight() <= 0) {
            mainLayout.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            try {
                layoutBitmap = Bitmap.createBitmap(mainLayout.getMeasuredWidth(), mainLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                layoutBitmap = Bitmap.createBitmap(mainLayout.getMeasuredWidth() / 4, mainLayout.getMeasuredHeight() / 4, Bitmap.Config.ARGB_8888);
            }
            mainLayout.layout(0, 0, mainLayout.getMeasuredWidth(), mainLayout.getMeasuredHeight());
            Canvas canvas = new Canvas(layoutBitmap);
            canvas.scale((float) layoutBitmap.getWidth() / mainLayout.getMeasuredWidth(), (float) layoutBitmap.getHeight() / mainLayout.getMeasuredHeight());
            mainLayout.draw(canvas);
        } else {
            try {
                layoutBitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                layoutBitmap = Bitmap.createBitmap(mainLayout.getWidth() / 4, mainLayout.getHeight() / 4, Bitmap.Config.ARGB_8888);
            }
            mainLayout.layout(mainLayout.getLeft(), mainLayout.getTop(), mainLayout.getRight(), mainLayout.getBottom());
            Canvas canvas = new Canvas(layoutBitmap);
            canvas.scale((float) layoutBitmap.getWidth() / mainLayout.getWidth(), (float) layoutBitmap.getHeight() / mainLayout.getHeight());
            mainLayout.draw(canvas);
        }
        return layoutBitmap;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are dropped here and never reach the base class.
        if (resultCode != RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickbtn(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnSticker:
                // Each button first switches off the active sticker; for save this keeps its edit
                // state out of the captured bitmap.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                intent = new Intent(this, MyStickerActivity.class);
                // The extra tells the sticker screen which flow the request comes from.
                intent.putExtra("sticker_type", "Card_Photo");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            case R.id.btnText:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                intent = new Intent(this, Activity_AddText.class);
                intent.putExtra("text_type", "Card_Photo_Text");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            case R.id.btnSave:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // The bitmap is captured here on the main thread, because the view must be drawn
                // there; the task only reads the stored result.
                this.savedBitmap = captureLayoutBitmap();
                new SaveCardTask().execute();
                return;
            default:
                return;
        }
    }

    public void onBackPressed() {
        finish();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        // Clears the static references only if they still belong to this instance, so an older
        // screen being destroyed does not wipe the fields of a newer one.
        if (appContext == this) {
            appContext = null;
            mainLayout = null;
            activeSticker = null;
        }
        super.onDestroy();
    }

    // Shows a blocking progress dialog, writes savedBitmap to storage off the main thread, then
    // dismisses the dialog and opens the share screen or shows a failure toast.
    public class SaveCardTask extends AsyncTask<Void, Void, Void> {
        public void onPreExecute() {
            super.onPreExecute();
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            ProgressDialog dialog = new ProgressDialog(Activity_SecondCards.this);
            // A BadTokenException from show is ignored, and the dialog is still set up and shown
            // again below.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.save_progressdialog);
            dialog.setMessage("Saving Picture...");
            Activity_SecondCards.this.saveDialog = dialog;
            Activity_SecondCards.this.saveDialog.show();
        }

        public Void doInBackground(Void... bmp) {
            Bitmap cardBitmap = Activity_SecondCards.this.savedBitmap;
            // The name is the current date and time in the form year, month, day, underscore,
            // hour, minute, second, then passed to appendSuffix with "_Image".
            Activity_SecondCards.this.savedFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            Activity_SecondCards.this.savedFileName = StringUtils.appendSuffix(Activity_SecondCards.this.savedFileName, "_Image");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole PNG is encoded into memory before the file is opened; the quality value
            // has no effect on PNG output.
            cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            File file = new File(StorageUtils.getFolderPath("Birthday4k_Card"));
            // Creates the card folder and any missing parents if they do not exist yet.
            file.mkdirs();
            File f = new File(file, StringUtils.buildName(new StringBuilder(), Activity_SecondCards.this.savedFileName, ".png"));
            try (FileOutputStream fileOutputStream = new FileOutputStream(f)) {
                fileOutputStream.write(bytes.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                // A null name is the failure signal read by onPostExecute.
                Activity_SecondCards.this.savedFileName = null;
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Activity_SecondCards.this.saveDialog.dismiss();
            // A null name shows a short toast and stays on this screen instead of opening the
            // share screen.
            if (Activity_SecondCards.this.savedFileName == null) {
                Toast.makeText(Activity_SecondCards.this, "Picture not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent_main = new Intent(Activity_SecondCards.this, Share_Frame_Activity.class);
            // Passes the saved name with ".png" appended, and the frame type tells the share
            // screen where the file came from.
            intent_main.putExtra("name", Activity_SecondCards.this.savedFileName + ".png");
            intent_main.putExtra("type_frame", "Birthday_Cards");
            intent_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Activity_SecondCards.this.startActivity(intent_main);
        }
    }
}
