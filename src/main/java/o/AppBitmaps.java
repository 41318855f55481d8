package o;

import android.graphics.Bitmap;

// The pictures handed from one screen to the next.
public class AppBitmaps {
    // the chosen frame; the photo of the photo editor
    public static Bitmap defaultBitmap;
    // the photo editor's background
    public static Bitmap currentBitmap;
    // the chosen cake
    public static Bitmap background;
    // the photo of the single-photo video
    public static Bitmap selectedImage;
    // the card
    public static Bitmap cardBackground;
}
