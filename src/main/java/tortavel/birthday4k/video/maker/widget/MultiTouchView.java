/*
 * Draws one bitmap through matrix and changes that matrix with touch gestures. mode tracks the
 * gesture: 0 for none, 1 for a one-finger drag, 2 for a two-finger pinch. Each gesture snapshots
 * matrix into savedMatrix when it starts, and every move rebuilds matrix from that snapshot plus
 * the whole change since the start, so steps do not accumulate. The fit to the view waits for the
 * first draw with a measured width.
 */
package tortavel.birthday4k.video.maker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Shows the photo given to setPinchWidget, fitted to the view: one finger drags it, two scale it.
public class MultiTouchView extends View {
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    public PointF start = new PointF();
    public PointF mid = new PointF();
    public float startDistance;
    public int mode;
    /**
     * Cleared by setPinchWidget, so a new bitmap is fitted again on its next draw.
     */
    public boolean fitted;

    public MultiTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinchWidget(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitted = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        // Width is 0 before layout; fitting waits until the view has a size.
        if (!fitted && getWidth() > 0) {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            fitted = true;
        }
        canvas.drawBitmap(bitmap, matrix, null);
    }

    public static float distance(MotionEvent event) {
        // Uses the first two pointers only, so it needs at least two fingers down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap the touch is not consumed and goes to the views behind.
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // A start distance of 10 px or less is ignored, since dividing by it would give
                // huge scales; the earlier mode stays.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    // The midpoint of the two fingers is the fixed centre of the pinch.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.set(savedMatrix);
                    // The translation is the whole displacement since the press: down at (100,100)
                    // and now at (130,90) shifts the snapshot by +30, −10.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == 2 && distance(event) > 10f) {
                    // The ratio to the starting distance: fingers that began 200 px apart and are
                    // now 300 apart give 1.5.
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the remaining finger does not drag until a
                // new first press.
                mode = 0;
                break;
        }
        return true;
    }
}
