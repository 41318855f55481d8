/*
 * Each constant draws one in-between frame onto a canvas and holds a raw music resource id, read
 * through getMusicResId.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import tortavel.birthday4k.video.maker.R;

// The video maker's transition themes, each with its music.
public enum ThemeData {
    FADE(R.raw.song_1) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            Paint paint = new Paint();
            canvas.drawBitmap(from, 0, 0, null);
            // The old photo is drawn fully, then the new one on top at alpha 255 × progress:
            // progress 0.5 gives Math.round(127.5), which is 128.
            paint.setAlpha(Math.round(255 * progress));
            canvas.drawBitmap(to, 0, 0, paint);
        }
    },
    SLIDE(R.raw.song_2) {
        @Override
        public void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            // Both photos move left together: a width of 720 at progress 0.25 gives an offset of
            // 180, so the old photo starts at x −180 and the new one at x 540.
            float offset = from.getWidth() * progress;
            canvas.drawBitmap(from, -offset, 0, null);
            canvas.drawBitmap(to, from.getWidth() - offset, 0, null);
        }
    };

    public final int musicResId;

    ThemeData(int musicResId) {
        this.musicResId = musicResId;
    }

    public int getMusicResId() {
        return musicResId;
    }

    // a frame of the way from one photo (progress 0) to the next (progress 1)
    public abstract void drawTransition(Canvas canvas, Bitmap from, Bitmap to, float progress);
}
