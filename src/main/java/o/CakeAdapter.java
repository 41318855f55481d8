package o;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

import tortavel.birthday4k.video.maker.Activity_Second_Cake;

// The cakes' thumbnails; a tapped cake is loaded whole and opens the cake editor.
public class CakeAdapter extends FramesAdapter {
    public CakeAdapter(Activity activity, ArrayList<MediaItem> items) {
        super(activity, items);
    }

    @Override
    public void onPictureLoaded(Bitmap picture) {
        // The cake goes in AppBitmaps.background before the cake editor starts.
        AppBitmaps.background = picture;
        activity.startActivity(new Intent(activity, Activity_Second_Cake.class));
    }
}
