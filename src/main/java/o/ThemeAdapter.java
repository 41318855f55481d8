/*
 * Shows theme thumbnails. A tap runs a DownloadTask that makes sure the theme's zip is unpacked
 * into a folder named after it under Birthday4k_Themes, then picks that folder's first PNG. The
 * file is stored in FrameAdapter.chosenFrame before ImageSelectionActivity starts. A folder that
 * already holds a PNG counts as finished, so later taps skip the server.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import common.FrameAdapter;
import tortavel.birthday4k.video.maker.ImageSelectionActivity;
import tortavel.birthday4k.video.maker.R;

// The theme effects; a tapped one's zip is downloaded into the themes folder and unpacked (once), its picture becomes
// the video maker's overlay frame, and the photo selection opens.
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String THEMES_FOLDER = "Birthday4k_Themes";
    public Activity activity;
    public ArrayList<ThemeItem> items;

    public ThemeAdapter(Activity activity, ArrayList<ThemeItem> items) {
        this.activity = activity;
        this.items = items;
    }

    // the picture of an unpacked theme: its first PNG
    public static File picture(File theme) {
        // The match ignores case, so PICTURE.PNG counts. listFiles returns null for a folder that
        // does not exist, which is read as not yet unpacked.
        File[] pictures = theme.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
        if (pictures == null || pictures.length == 0) return null;
        // Sorting by path makes the choice stable, since listFiles returns files in no set order;
        // with a.png and b.png, a.png is chosen.
        Arrays.sort(pictures);
        return pictures[0];
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_frame, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThemeItem item = items.get(position);
        // The item view itself is cast to ImageView, so the root of listitem_frame must be an
        // ImageView.
        Glide.with(activity).load(item.thumbnail).placeholder(R.drawable.ic_loading_gif).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DownloadTask<File>(activity, "The theme could not be downloaded") {
                    @Override
                    public File download() throws IOException {
                        // Only a trailing .zip is removed: party.zip gives the folder party.
                        File theme = new File(StorageUtils.getFolderPath(THEMES_FOLDER), item.name.replaceFirst("\\.zip$", ""));
                        if (picture(theme) == null) {
                            // Entries are collected in the .part folder, which is renamed only
                            // after the whole zip has been read, so a partly read zip is not taken
                            // for a finished theme.
                            File part = new File(theme.getPath() + ".part");
                            // mkdirs leaves an existing .part folder in place; files in it from an
                            // earlier attempt are overwritten by name through REPLACE_EXISTING.
                            part.mkdirs();
                            try (ZipInputStream zip = new ZipInputStream(new URL(item.url).openStream())) {
                                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                                    // Directory entries are skipped and only the last path segment
                                    // of each entry's name is kept, so nested files end up side by
                                    // side; of two entries with the same file name, the later one
                                    // remains.
                                    if (entry.isDirectory()) continue;
                                    // Files.copy reads the ZipInputStream only to the end of the
                                    // current entry, and getNextEntry then moves on to the next.
                                    Files.copy(zip, new File(part, new File(entry.getName()).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                                }
                            }
                            part.renameTo(theme);
                        }
                        // This returns null when the zip held no PNG, and DownloadTask then shows
                        // the failure toast.
                        return picture(theme);
                    }

                    @Override
                    public void onDownloaded(File picture) {
                        // This runs on the main thread with a non-null file, which is handed over
                        // in a static field before the next screen opens.
                        FrameAdapter.chosenFrame = picture;
                        activity.startActivity(new Intent(activity, ImageSelectionActivity.class));
                    }
                }.execute();
            }
        });
    }
}
