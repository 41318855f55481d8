/*
 * Shows App.instance.selectedImages in a RecyclerView and edits that same list in place. Any other
 * code reading App.instance.selectedImages sees the new order and removals at once. Each row's up
 * and down buttons swap it with a neighbour through move, and its remove button deletes it unless
 * only two remain. Every change redraws the whole list with notifyDataSetChanged. Done only sets
 * RESULT_OK, because the shared list itself carries the result.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import common.ImageItem;
import tortavel.birthday4k.video.maker.system.App;

// The video maker's photos in order: each moved up or down, or removed (two stay at least); Done returns RESULT_OK.
public class Activity_ImageArrange extends Activity {
    /**
     * The same list object as App.instance.selectedImages, not a copy.
     */
    public List<ImageItem> images;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_arrange);
        images = App.instance.selectedImages;
        recyclerView = (RecyclerView) findViewById(R.id.rv_arrange);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ArrangeAdapter());
        findViewById(R.id.btn_arrange_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public class ArrangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the row's views are
            // looked up on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_arrange, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Glide loads the thumbnail from the item's path into the row's image view.
            Glide.with(Activity_ImageArrange.this).load(images.get(position).path).into((ImageView) holder.itemView.findViewById(R.id.img_thumb));
            holder.itemView.findViewById(R.id.btn_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, since earlier swaps or removals can
                    // leave the bound position stale.
                    move(holder.getAdapterPosition(), -1);
                }
            });
            holder.itemView.findViewById(R.id.btn_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    move(holder.getAdapterPosition(), 1);
                }
            });
            holder.itemView.findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With three photos a remove leaves two; any further remove is refused with
                    // this toast.
                    if (images.size() <= 2) {
                        Toast.makeText(Activity_ImageArrange.this, "A video needs two photos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    images.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
        }

        public void move(int position, int by) {
            // Moves past either end are ignored: up on row 0 gives -1, and down on the last row
            // gives size.
            if (position + by < 0 || position + by >= images.size()) return;
            // For example, position 2 with by -1 swaps items 2 and 1.
            Collections.swap(images, position, position + by);
            notifyDataSetChanged();
        }
    }
}
