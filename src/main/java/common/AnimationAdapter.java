/*
 * Shows one row per ThemeData constant, in declaration order, each labelled with the constant's
 * name. Tapping a row that is not already the app's current theme does several things in turn. It
 * stores the theme, sets App.cancelCreation so the frame work in progress stops, and restarts the
 * preview. It posts a new RestartImageService on the seek bar one second later, then prepares the
 * audio again.
 */
package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tortavel.birthday4k.video.maker.Activity_VideoCreator;
import tortavel.birthday4k.video.maker.R;
import tortavel.birthday4k.video.maker.system.App;

// The transition themes; a tapped one becomes the theme and the frames are made again.
public class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity_VideoCreator activity;

    public AnimationAdapter(Activity_VideoCreator activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return ThemeData.values().length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so the empty braces make an anonymous concrete
        // holder around the inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_choice, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThemeData theme = ThemeData.values()[position];
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(theme.name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current theme returns here, so no frames are thrown away or made
                // again.
                if (theme == activity.app.currentTheme) return;
                activity.app.currentTheme = theme;
                App.cancelCreation = true;
                activity.previewRunnable.restart();
                activity.seekBar.postDelayed(activity.new RestartImageService(), 1000);
                activity.prepareAudio();
            }
        });
    }
}
