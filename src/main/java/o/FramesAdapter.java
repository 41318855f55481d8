/*
 * Adds tap handling to the thumbnail grid. A tap loads that row's full-size url as a Bitmap
 * through Glide, stores it in AppBitmaps.defaultBitmap, then starts Activity_Second_Frames. The
 * adapter is its own click listener.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import tortavel.birthday4k.video.maker.Activity_Second_Frames;

// The frames' thumbnails; a tapped frame is loaded whole and opens the frame editor.
public class FramesAdapter extends MediaAdapter implements MediaAdapter.ItemClickListener {
    public Activity activity;

    public FramesAdapter(Activity activity, ArrayList<MediaItem> items) {
        super(activity, items, null);
        this.activity = activity;
        // super() cannot be given this, so the listener starts as null and is set here, before any
        // row can be bound.
        itemClickListener = this;
    }

    @Override
    public void onItemClick(View view, int position) {
        // This loads url, not thumbnail. The activity opens only when onResourceReady fires, so a
        // load that never completes opens nothing.
        Glide.with(activity).asBitmap().load(items.get(position).url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                onPictureLoaded(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    // the tapped frame becomes the editor's frame
    public void onPictureLoaded(Bitmap picture) {
        // The static field is set before startActivity, so it already holds the bitmap when the
        // next screen starts.
        AppBitmaps.defaultBitmap = picture;
        activity.startActivity(new Intent(activity, Activity_Second_Frames.class));
    }
}
