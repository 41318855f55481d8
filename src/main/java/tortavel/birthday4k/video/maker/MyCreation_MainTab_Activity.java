/*
 * Lists the files saved in the app's storage folders, newest modification first, and shows them in
 * a RecyclerView through CreationAdapter. showTab rebuilds the shared files list from the folders
 * of the chosen tab and installs a fresh adapter. onResume calls it for the current tab, so the
 * list is rebuilt every time the screen returns. A tap goes through openCreation, which routes by
 * tab: pictures go to Share_Frame_Activity with the file name and a type taken from the folder,
 * songs go to Share_Music_Activity, and videos go to an outside viewer through FileProvider.
 * ClickTracker.lastClick is set when a picture is opened and cleared when this screen is
 * destroyed.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import o.StorageUtils;
import utils.ClickTracker;

// My creations: what the app has saved, newest first, in three tabs: pictures, songs and videos.
public class MyCreation_MainTab_Activity extends Activity {
    /**
     * These values are also the indices of the tab buttons in onCreate: button i shows tab i.
     */
    public static final int PICTURES = 0, SONGS = 1, VIDEOS = 2;
    // each pictures folder with the share screen's type for it
    public static final String[][] PICTURE_FOLDERS = {{"Birthday4k_PhotoFrame", "Birthday_Frames"},
            {"Birthday4k_PhotoCake", "Birthday_Cake"}, {"Birthday4k_Card", "Birthday_Cards"},
            {"Birthday4k_AdvanceFrame", "Birthday_Advance"}};
    /**
     * Songs and videos each come from a single folder; the pictures tab merges the four folders
     * above.
     */
    public static final String SONGS_FOLDER = "Birthday4k_SongsWithName";
    public static final String VIDEOS_FOLDER = "Birthday4k_Videos";

    public RecyclerView recyclerView;
    public TextView emptyText;
    /**
     * Filled by showTab and read by the adapter by position, so it is replaced only together with
     * a new adapter.
     */
    public ArrayList<File> files = new ArrayList<>();
    public int tab;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        recyclerView = (RecyclerView) findViewById(R.id.rv_creations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyText = (TextView) findViewById(R.id.txt_empty);
        // The "tab" extra picks the starting tab, pictures by default. It is first shown by
        // onResume, which always follows onCreate.
        tab = getIntent().getIntExtra("tab", PICTURES);
        int[] tabs = {R.id.tab_pictures, R.id.tab_songs, R.id.tab_videos};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(index);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-listing on every return picks up files saved or deleted while another screen was in
        // front.
        showTab(tab);
    }

    @Override
    public void onDestroy() {
        // the share screens go Home on Back again
        ClickTracker.lastClick = null;
        super.onDestroy();
    }

    public void showTab(int tab) {
        this.tab = tab;
        // Without clearing, switching tabs would append to the previous tab's files.
        files.clear();
        if (tab == PICTURES) {
            for (String[] folder : PICTURE_FOLDERS) addFiles(folder[0]);
        } else {
            addFiles(tab == SONGS ? SONGS_FOLDER : VIDEOS_FOLDER);
        }
        // b is compared before a, which gives descending order. With a modified at 100 and b at
        // 200, the result is positive, so b comes first.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter rather than a change notification, because the whole list has been
        // rebuilt.
        recyclerView.setAdapter(new CreationAdapter());
    }

    public void addFiles(String folderName) {
        // listFiles returns null when the path is not an existing directory; that folder then adds
        // nothing.
        File[] list = new File(StorageUtils.getFolderPath(folderName)).listFiles();
        if (list != null) Collections.addAll(files, list);
    }

    public void openCreation(File file) {
        if (tab == PICTURES) {
            String type = null;
            // The share type comes from the parent folder's name: a file in Birthday4k_PhotoCake
            // gets "Birthday_Cake". A folder with no match leaves the type null.
            for (String[] folder : PICTURE_FOLDERS) if (folder[0].equals(file.getParentFile().getName())) type = folder[1];
            // Marks the share screen as opened from here; onDestroy clears the mark.
            ClickTracker.lastClick = "Creation_Click";
            Intent intent = new Intent(this, Share_Frame_Activity.class);
            // Only the file name is passed, together with the type, not the full path.
            intent.putExtra("name", file.getName());
            intent.putExtra("type_frame", type);
            startActivity(intent);
        } else if (tab == SONGS) {
            Intent intent = new Intent(this, Share_Music_Activity.class);
            intent.putExtra("title", file.getName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared as "<package>.provider".
            // getUriForFile throws IllegalArgumentException for a file outside that provider's
            // configured paths.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), "video/*");
            // Lets the outside viewer read the content URI without storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }

    public class CreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return files.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_creation, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click listener below can capture it.
            final File file = files.get(position);
            ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(file.getName());
            // Songs get no thumbnail. Pictures and videos are loaded from the file by Glide into
            // the item's image view.
            if (tab != SONGS) Glide.with(MyCreation_MainTab_Activity.this).load(file).into((ImageView) holder.itemView.findViewById(R.id.img_thumb));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCreation(file);
                }
            });
        }
    }
}
