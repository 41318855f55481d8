/*
 * Shows the six bundled stickers in a grid. A tap decodes the chosen drawable into a Bitmap, hands
 * it to sendToEditor with the "sticker_type" extra of this screen's intent, and closes the screen.
 * sendToEditor is static and holds no state: it only calls the static add method of the editor
 * that the type names.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// The stickers that ship with the app; the chosen one goes to the editor that "sticker_type" names.
public class MyStickerActivity extends Activity {
    /**
     * The grid shows the stickers in this order, and the adapter position indexes this array.
     */
    public static final int[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6};
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_sticker);
        recyclerView = (RecyclerView) findViewById(R.id.rv_stickers);
        // Three columns, so the six stickers fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return STICKERS.length;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_sticker, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ((ImageView) holder.itemView).setImageResource(STICKERS[position]);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The full resource is decoded only at the tap, and only for the chosen
                        // sticker. The type is read from the intent that opened this screen.
                        sendToEditor(getIntent().getStringExtra("sticker_type"), BitmapFactory.decodeResource(getResources(), STICKERS[position]));
                        // Closing returns to the editor, which already holds the sticker.
                        finish();
                    }
                });
            }
        });
    }

    // a sticker ("…_Photo") or a text ("…_Photo_Text") for the editor that the type names
    public static void sendToEditor(String type, Bitmap bitmap) {
        // equals is called on the literals, so a null or unknown type matches no branch and the
        // bitmap is dropped.
        if ("Frame_Photo".equals(type) || "Frame_Photo_Text".equals(type)) {
            Activity_Second_Frames.addSticker(bitmap);
        } else if ("Cake_Photo".equals(type) || "Cake_Photo_Text".equals(type)) {
            Activity_Second_Cake.addSticker(bitmap);
        } else if ("Card_Photo".equals(type) || "Card_Photo_Text".equals(type)) {
            Activity_SecondCards.addStickerView(bitmap);
        } else if ("Advance_Photo".equals(type) || "Advance_Photo_Text".equals(type)) {
            Advance_PhotoEditorActivity.addSticker(bitmap);
        } else if ("Single_Photo".equals(type) || "Single_Photo_Text".equals(type)) {
            Activity_Birthday_EditSingleImage.addImageOverlay(bitmap);
        }
    }
}
