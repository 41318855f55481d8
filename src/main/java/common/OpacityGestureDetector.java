package common;

import android.content.Context;
import android.view.MotionEvent;

// Reports the first finger's height now (currentY) and at the last event (previousY) as it moves.
public class OpacityGestureDetector {
    public static class OnOpacityListener {
        public boolean onOpacity(OpacityGestureDetector detector) {
            return false;
        }
    }

    public float currentY, previousY;
    public OnOpacityListener listener;

    public OpacityGestureDetector(Context context, OnOpacityListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only pointer 0 is followed, whatever the number of fingers.
        currentY = event.getY(0);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) listener.onOpacity(this);
        // This is set on every event, so the first move compares with the height at the down.
        previousY = currentY;
        return true;
    }
}
