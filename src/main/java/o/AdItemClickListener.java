/*
 * The tapped position indexes activity.allAds directly, so the rows must be in the same order as
 * that list. The entry's packageName opens through RateClickListener.openStorePage.
 */
package o;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tortavel.birthday4k.video.maker.TapToStartActivity;

// A tapped promo app opens its store page.
public class AdItemClickListener implements ItemClickSupport.OnItemClickListener {
    public TapToStartActivity activity;

    public AdItemClickListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        RateClickListener.openStorePage(activity, activity.allAds.get(position).packageName);
    }
}
