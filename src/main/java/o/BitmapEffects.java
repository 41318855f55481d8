package o;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

// The effects the single-photo editor applies when it saves.
public class BitmapEffects {
    // the sketch layer: the picture at the given size
    public static Bitmap prepareSketch(Bitmap picture, int width, int height) {
        // With filtering on, the scaling is smoothed.
        return Bitmap.createScaledBitmap(picture, width, height, true);
    }

    // the picture at the given size, its colours kept by `colour` (1: all) and the sketch laid over it by `sketch` (0: none)
    public static Bitmap adjustToColorize(Bitmap picture, Bitmap sketchLayer, int width, int height, float colour, float sketch) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ColorMatrix saturation = new ColorMatrix();
        // Saturation 0 gives grey and 1 leaves the colours unchanged.
        saturation.setSaturation(colour);
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        // Both layers are stretched to width × height, whatever the pictures' own sizes.
        canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), paint);
        paint.setColorFilter(null);
        // The cast drops the fraction: a sketch of 0.5 gives alpha 127.
        paint.setAlpha((int) (255 * sketch));
        canvas.drawBitmap(sketchLayer, null, new Rect(0, 0, width, height), paint);
        return result;
    }
}
