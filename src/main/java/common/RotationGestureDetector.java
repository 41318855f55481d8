/*
 * The detector needs at least two fingers. It measures from pointer 0 to pointer 1 on each such
 * event and calls the listener only on ACTION_MOVE. It then copies the current values into
 * previous, so the next event compares against this one.
 */
package common;

import android.content.Context;
import android.view.MotionEvent;

// With two fingers down, reports the line between them now (currentDelta) and at the last event (previousDelta).
public class RotationGestureDetector {
    /**
     * The default onRotate does nothing and returns false; callers subclass it to react.
     */
    public static class OnRotateListener {
        public boolean onRotate(RotationGestureDetector detector) {
            return false;
        }
    }

    public float currentDeltaX, currentDeltaY, previousDeltaX, previousDeltaY;
    public OnRotateListener listener;

    public RotationGestureDetector(Context context, OnRotateListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A one-finger event returns here, so the previous values stay those of the last
        // two-finger event.
        if (event.getPointerCount() < 2) return false;
        currentDeltaX = event.getX(1) - event.getX(0);
        currentDeltaY = event.getY(1) - event.getY(0);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) listener.onRotate(this);
        previousDeltaX = currentDeltaX;
        previousDeltaY = currentDeltaY;
        return true;
    }
}
