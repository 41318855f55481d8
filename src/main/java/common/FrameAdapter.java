package common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import o.StorageUtils;
import o.ThemeAdapter;

import tortavel.birthday4k.video.maker.Activity_SingleVideoCreator;
import tortavel.birthday4k.video.maker.Activity_VideoCreator;
import tortavel.birthday4k.video.maker.R;

// The overlay frames that ship with the app and those of the downloaded themes, "none" first; a tapped one is laid
// over the preview and kept for the video.
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // the picture of the theme chosen in the theme effects, the frame to start with
    public static File chosenFrame;
    public Activity_VideoCreator activity;
    // null (none), a drawable's id or a picture file
    public ArrayList<Object> frames = new ArrayList<>();
    public int selected;

    public FrameAdapter(Activity_VideoCreator activity) {
        this.activity = activity;
        // Index 0 is always "none", so selected's default of 0 means no frame.
        frames.add(null);
        for (int frame : Activity_SingleVideoCreator.FRAMES) frames.add(frame);
        // listFiles gives null when the folder is missing or unreadable, hence the check below.
        File[] themes = new File(StorageUtils.getFolderPath(ThemeAdapter.THEMES_FOLDER)).listFiles(File::isDirectory);
        if (themes != null) {
            // Sorted by path, so the order is the same on each visit.
            Arrays.sort(themes);
            // Themes without a picture are left out.
            for (File theme : themes) if (ThemeAdapter.picture(theme) != null) frames.add(ThemeAdapter.picture(theme));
        }
        // The frame from the theme effects is preselected only if it is among the listed pictures
        // (File equality, by path). Otherwise the selection stays on none.
        if (chosenFrame != null && frames.contains(chosenFrame)) {
            selected = frames.indexOf(chosenFrame);
            Glide.with(activity).load(chosenFrame).into(activity.frameImage);
        }
    }

    // the chosen frame's picture, or null for none
    public Bitmap selectedFrame() {
        Object frame = frames.get(selected);
        if (frame == null) return null;
        // When the file cannot be decoded this gives null, and the video is then made without an
        // overlay.
        if (frame instanceof File) return BitmapFactory.decodeFile(((File) frame).getPath());
        // Any element that is neither null nor a File is a drawable id.
        return BitmapFactory.decodeResource(activity.getResources(), (Integer) frame);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_choice, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object frame = frames.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(frame == null ? "None" : "");
        Glide.with(activity).load(frame).into((ImageView) holder.itemView.findViewById(R.id.img_thumb));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than at bind time, so it stays right
                // after the list changes.
                selected = holder.getAdapterPosition();
                Glide.with(activity).load(frames.get(selected)).into(activity.frameImage);
            }
        });
    }
}
