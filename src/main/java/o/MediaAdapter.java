/*
 * Loads each MediaItem's thumbnail URL into the row's img_thumb through Glide, with a loading
 * placeholder, and passes row taps to the ItemClickListener together with the holder's current
 * position. The list is kept by reference, so the caller's list and the adapter's list are the
 * same object.
 */
package o;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tortavel.birthday4k.video.maker.R;

// A grid of the server's pictures, by their thumbnails; a tap goes to the click listener.
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public Context context;
    public ArrayList<MediaItem> items;
    /**
     * This may be null after the constructor. FramesAdapter assigns itself here once construction
     * is done, and it must be set before any row is tapped.
     */
    public ItemClickListener itemClickListener;

    public MediaAdapter(Context context, ArrayList<MediaItem> items, ItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public Holder(View view) {
            super(view);
            // listitem_frame must contain an ImageView with id img_thumb.
            thumbnail = (ImageView) view.findViewById(R.id.img_thumb);
        }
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
    public void onBindViewHolder(final Holder holder, int position) {
        // Glide cancels the earlier load for a recycled ImageView before starting this one, so a
        // reused row does not end up showing an older thumbnail.
        Glide.with(context).load(items.get(position).thumbnail).placeholder(R.drawable.ic_loading_gif).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than kept from bind time, so a row that
                // has moved since it was bound reports where it is now.
                itemClickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }
}
