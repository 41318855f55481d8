/*
 * Lists songs by name. A tap starts a DownloadTask that saves the song in the Birthday4k_Music
 * folder under the song's name, builds a MusicInfo with path, title and duration, stores it in
 * App.instance.musicData, and finishes the host activity with RESULT_OK. If a file already exists
 * at that path, it is reused and the server is not contacted.
 */
package o;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import common.MusicInfo;
import tortavel.birthday4k.video.maker.R;
import tortavel.birthday4k.video.maker.system.App;

// The server's songs; a tapped one is downloaded into the music folder (once) and becomes the video's music.
public class OnlineMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Fragment fragment;
    public ArrayList<MusicItem> items;

    public OnlineMusicAdapter(Fragment fragment, ArrayList<MusicItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous ViewHolder is enough, because binding looks up txt_name on the item
        // view directly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_music, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MusicItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DownloadTask<MusicInfo>(fragment.getActivity(), "The song could not be downloaded") {
                    @Override
                    public MusicInfo download() throws IOException {
                        // The file is named after item.name, so any existing file with that name
                        // counts as already downloaded.
                        File file = new File(StorageUtils.getFolderPath("Birthday4k_Music"), item.name);
                        if (!file.exists()) {
                            // The bytes go to a .part file and are renamed only after the copy
                            // completes. A copy that throws leaves nothing at the final name for
                            // the exists check to accept.
                            File part = new File(file.getPath() + ".part");
                            try (InputStream in = new URL(item.url).openStream()) {
                                // REPLACE_EXISTING overwrites a .part file left behind by an
                                // earlier failed attempt.
                                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                            }
                            part.renameTo(file);
                        }
                        MusicInfo music = new MusicInfo();
                        music.path = file.getPath();
                        music.title = item.name;
                        // The duration is read from the saved file, whether it was just downloaded
                        // or reused.
                        music.duration = MusicInfo.durationOf(file.getPath());
                        return music;
                    }

                    @Override
                    public void onDownloaded(MusicInfo music) {
                        // The chosen song is handed back through the shared App instance. The
                        // activity result carries only RESULT_OK.
                        App.instance.musicData = music;
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }.execute();
            }
        });
    }
}
