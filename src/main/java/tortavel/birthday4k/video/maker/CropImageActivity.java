/*
 * Decodes the file at "image-path" into a CropView. The view fits the bitmap on screen through a
 * matrix and keeps two rectangles in view coordinates: the picture's on-screen bounds and the crop
 * frame, which starts as the whole picture. Touches drag one corner or the whole frame, always
 * inside the picture. On Done the frame is mapped back through the inverse matrix to bitmap
 * pixels. For the "Image_Editor" caller the result is stored in AppBitmaps.currentBitmap;
 * otherwise the file is overwritten and its path is returned with RESULT_OK.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;

import o.AppBitmaps;

// Shows the picture at "image-path"; the user drags the frame's corners (or the frame) over the part to keep,
// and Done writes that part back to the same path (for the photo editor, makes it the background).
public class CropImageActivity extends Activity {
    public String imagePath;
    public CropView cropView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop_image);
        imagePath = getIntent().getStringExtra("image-path");
        cropView = new CropView(this, BitmapFactory.decodeFile(imagePath));
        ((FrameLayout) findViewById(R.id.crop_container)).addView(cropView);
        findViewById(R.id.btn_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCrop();
            }
        });
    }

    // "Image_Editor": the cropped picture becomes the photo editor's background
    public void saveCrop() {
        // This path sets no result and leaves the file as it was.
        if ("Image_Editor".equals(getIntent().getStringExtra("select_type"))) {
            AppBitmaps.currentBitmap = cropView.getCroppedBitmap();
            finish();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            // Overwrites the source file in place as a JPEG at quality 95.
            cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        finish();
    }

    public static class CropView extends View {
        public Bitmap bitmap;
        /**
         * Maps bitmap pixels to view coordinates; set in onSizeChanged.
         */
        public Matrix matrix = new Matrix();
        public RectF imageRect = new RectF();
        public RectF cropRect = new RectF();
        public Paint paint = new Paint();
        /**
         * The handle being dragged: 0 to 3 a corner, 4 the whole frame, -1 none.
         */
        public int corner = -1;
        public float lastX, lastY;

        public CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            // CENTER scales evenly to fit and centres; a 2000x1000 picture in a 1000x1000 view is
            // drawn at 1000x500 with top 250.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(imageRect);
            // Each size change resets the frame to the whole picture.
            cropRect.set(imageRect);
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
            canvas.drawRect(cropRect, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            // A 40 dp grab radius, which is also the smallest side the frame can shrink to.
            float reach = 40 * getResources().getDisplayMetrics().density;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // 0 upper left, 1 upper right, 2 lower right, 3 lower left, 4 the whole frame
                float[] xs = {cropRect.left, cropRect.right, cropRect.right, cropRect.left};
                float[] ys = {cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom};
                corner = cropRect.contains(x, y) ? 4 : -1;
                // Corners are tested after the inside check, so a touch near a corner grabs the
                // corner even inside the frame; when grab areas overlap, the highest index wins.
                for (int i = 0; i < 4; i++) if (Math.hypot(x - xs[i], y - ys[i]) < reach) corner = i;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && corner >= 0) {
                // lastX and lastY are updated on every event, including DOWN, so the first move is
                // measured from the touch point.
                float dx = x - lastX, dy = y - lastY;
                if (corner == 4) {
                    // The shift is clamped so the frame stays inside the picture; with 10 px left
                    // to spare, a drag of -30 moves only -10.
                    dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
                    dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
                    cropRect.offset(dx, dy);
                } else {
                    // Each edge stops at the picture's edge and stays at least reach from the
                    // opposite edge.
                    if (corner == 0 || corner == 3) cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - reach, cropRect.left + dx));
                    if (corner == 1 || corner == 2) cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + reach, cropRect.right + dx));
                    if (corner == 0 || corner == 1) cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - reach, cropRect.top + dy));
                    if (corner == 2 || corner == 3) cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + reach, cropRect.bottom + dy));
                }
                invalidate();
            }
            lastX = x;
            lastY = y;
            // Consuming DOWN is what makes the view receive the MOVE events that follow.
            return true;
        }

        // the part of the picture inside the frame, at the picture's own resolution
        public Bitmap getCroppedBitmap() {
            Matrix inverse = new Matrix();
            // The inverse takes view coordinates back to bitmap pixels.
            matrix.invert(inverse);
            RectF part = new RectF(cropRect);
            inverse.mapRect(part);
            // Rounding can land just outside the bitmap, so the start is kept at 0 or more and the
            // size within the bitmap and at least 1 px, the bounds createBitmap accepts.
            int left = Math.max(0, Math.round(part.left)), top = Math.max(0, Math.round(part.top));
            int width = Math.min(bitmap.getWidth() - left, Math.round(part.width()));
            int height = Math.min(bitmap.getHeight() - top, Math.round(part.height()));
            return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
        }
    }
}
