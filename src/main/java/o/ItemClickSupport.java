/*
 * Gives every row of a RecyclerView a click listener when the row attaches to the window, and
 * passes each click to one settable OnItemClickListener along with the row's adapter position. The
 * instance stores itself in the list's tag under R.id.item_click_support.
 */
package o;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tortavel.birthday4k.video.maker.R;

// Click support for a RecyclerView's rows, kept in the list's tag item_click_support.
public class ItemClickSupport {
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View view);
    }

    public OnItemClickListener onItemClickListener;
    public RecyclerView recyclerView;

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The listener is set again on every attach, which replaces any click listener the
                // row already had, including one set by an adapter's bind.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored until onItemClickListener is assigned.
                        if (onItemClickListener != null) {
                            // If the row's adapter position is unknown, for example during a
                            // layout change, getChildAdapterPosition gives
                            // RecyclerView.NO_POSITION (-1), and the listener receives that value
                            // unchanged.
                            onItemClickListener.onItemClicked(ItemClickSupport.this.recyclerView,
                                    ItemClickSupport.this.recyclerView.getChildAdapterPosition(view), view);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }
}
