package common;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

// Reports how far the fingers' middle point moved (delta) since the last event.
public class MoveGestureDetector {
    public static class OnMoveListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    public PointF delta = new PointF();
    public PointF focus = new PointF();
    public OnMoveListener listener;

    public MoveGestureDetector(Context context, OnMoveListener listener) {
        this.listener = listener;
    }

    // the middle of the fingers that stay down (a finger lifting is left out)
    public static PointF focusOf(MotionEvent event) {
        float x = 0, y = 0;
        int count = event.getPointerCount();
        int up = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        for (int i = 0; i < count; i++) {
            if (i == up) continue;
            x += event.getX(i);
            y += event.getY(i);
        }
        // ACTION_POINTER_UP comes only with two or more fingers down, so the count stays at least
        // 1 here.
        if (up >= 0) count--;
        return new PointF(x / count, y / count);
    }

    public boolean onTouchEvent(MotionEvent event) {
        PointF now = focusOf(event);
        // Only moves report a delta. Other events just reset the focus, so a finger joining or
        // leaving causes no jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            delta.set(now.x - focus.x, now.y - focus.y);
            listener.onMove(this);
        }
        // The focus is updated on every event, so each delta covers one event only.
        focus = now;
        return true;
    }
}
