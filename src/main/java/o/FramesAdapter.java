package o;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import tortavel.birthday4k.video.maker.Activity_Second_Frames;
import tortavel.birthday4k.video.maker.R;

// The frames' thumbnails; a tapped frame is loaded whole and opens the frame editor.
public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.Holder> {
    public Activity activity;
    public ArrayList<MediaItem> items;

    public FramesAdapter(Activity activity, ArrayList<MediaItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public Holder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_thumb);
        }
    }

    // the tapped frame becomes the editor's frame
    public void onPictureLoaded(Bitmap picture) {
        AppBitmaps.defaultBitmap = picture;
        activity.startActivity(new Intent(activity, Activity_Second_Frames.class));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MediaItem item = items.get(position);
        Glide.with(activity).load(item.thumbnail).placeholder(R.drawable.ic_loading_gif).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Glide.with(activity).asBitmap().load(item.url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onPictureLoaded(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        });
    }
}
