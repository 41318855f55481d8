package o;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tortavel.birthday4k.video.maker.R;

/**
 * Holds a promo row's icon and title views, looked up once when the holder is made, so binding can
 * fill them without searching the row again.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public AdViewHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.img_ad_icon);
        title = (TextView) view.findViewById(R.id.txt_ad_title);
    }
}
