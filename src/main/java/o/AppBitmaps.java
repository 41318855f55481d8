package o;

import android.graphics.Bitmap;

// The pictures handed from one screen to the next.
public class AppBitmaps {
    // the chosen frame
    public static Bitmap defaultBitmap;
    // the chosen cake
    public static Bitmap background;
    // the card
    public static Bitmap cardBackground;
}
