/*
 * The matrix maps bitmap pixels to view coordinates and holds the sticker's whole placement:
 * drawing, hit tests and handle positions all come from it through corners. On the first draw
 * after layout, the bitmap is centred at no more than half the view width; after that, only touch
 * gestures change the matrix. The owner is told through OperationListener: onSelected when a drag
 * starts, onEdit when a move or resize ends, and onDelete from the upper left handle, which only
 * responds while inEdit.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

// A sticker or a text laid over a picture: dragged by its body, scaled and rotated by its lower right handle,
// removed by its upper left handle; the handles and the border show while it is in edit.
public class StickerView extends View {
    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onSelected(StickerView stickerView);
    }

    /**
     * The mode is chosen on ACTION_DOWN and held until UP or CANCEL. While it is NONE, move events
     * only update lastX and lastY.
     */
    public static final int NONE = 0, MOVE = 1, RESIZE = 2;

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    /**
     * This stays false until onDraw has fitted the bitmap. setBitmap clears it, so a new bitmap is
     * fitted again and earlier drags and scaling are discarded.
     */
    public boolean placed;
    public int mode = NONE;
    /**
     * These hold the pointer position of the previous event; each move's change is measured from
     * them.
     */
    public float lastX, lastY;
    public float handleRadius;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        // This is 14 dp in pixels. At density 2 it is 28 px, so touches within 1.5 times that, 42
        // px, of a handle count as hits.
        handleRadius = 14 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // the corners of the sticker on screen: upper left, upper right, lower right, lower left
    public float[] corners() {
        // The points start in bitmap pixels and the matrix maps them in place to view coordinates.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        // The getWidth() > 0 check waits for layout, since centring against a zero-size view would
        // misplace the bitmap.
        if (!placed && getWidth() > 0) {
            // The scale never goes above 1. A 2000 px wide bitmap in a 1000 px view gets
            // 1000/2/2000 = 0.25 and is drawn 500 px wide, while a 300 px bitmap keeps scale 1 and
            // is only centred.
            float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // (i + 2) % 8 wraps the last edge from the lower left corner back to the upper left,
            // which closes the border.
            for (int i = 0; i < 8; i += 2) canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            // The delete handle sits at c[0..1] (upper left) and the resize handle at c[4..5]
            // (lower right).
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
        }
    }

    public boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // When the matrix cannot be inverted, for example after scaling to zero, invert returns
        // false and the inverse stays the identity.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Mapping the touch back into bitmap pixels makes the test exact for a rotated or scaled
        // sticker, rather than a test against its bounding box.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap the view takes no touches, since corners needs the bitmap's size.
        if (bitmap == null) return false;
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is checked before resize and before the body, so a touch near both
                // handles deletes. That event is consumed and mode is left as it was.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (operationListener != null) operationListener.onDelete();
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = RESIZE;
                } else if (contains(x, y)) {
                    mode = MOVE;
                    if (operationListener != null) operationListener.onSelected(this);
                } else {
                    // Returning false on a miss lets the down event reach the views below, and
                    // this view then gets no further events of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The midpoint of the upper left and lower right corners is the sticker's
                    // centre at any rotation.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // The scale is the ratio of the finger's distance from the centre now to its
                    // distance at the previous event: going from 100 px to 110 px away scales by
                    // 1.1.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    // The angle is the change in the finger's direction around the centre, so
                    // circling the handle turns the sticker with it.
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    // Scale and rotation are both applied about the centre, so the centre stays in
                    // place.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(angle, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onEdit fires once for each move or resize gesture that ends, and never for a
                // delete tap.
                if (mode != NONE && operationListener != null) operationListener.onEdit(this);
                mode = NONE;
                break;
        }
        // These are stored for every consumed event, including DOWN, so the first MOVE measures
        // its change from the touch point.
        lastX = x;
        lastY = y;
        return true;
    }
}
