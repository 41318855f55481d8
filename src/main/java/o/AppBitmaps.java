package o;

import android.graphics.Bitmap;

// The pictures handed from one screen to the next.
public class AppBitmaps {
    // the chosen frame
    public static Bitmap defaultBitmap;
}
