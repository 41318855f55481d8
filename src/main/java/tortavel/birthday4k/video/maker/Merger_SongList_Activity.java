/*
 * Builds personalised birthday songs by splicing the user's recording between the two raw-resource
 * halves of a chosen song, and lists the results. onCreate reads the recording path and the
 * selected song index from shared preferences. It puts every other song in the "remaining" list
 * and starts MergeTask for the selected one. MergeTask copies both halves to files, joins their
 * audio (and any video) tracks around the recording into a timestamped .m4a, and appends it to
 * mergedSongs; the merged list adapter is then rebuilt. A remaining song's create button sets the
 * shared resource ids and title, removes the song and runs another MergeTask, while one shared
 * MediaPlayer drives the merged list's play state.
 */
package tortavel.birthday4k.video.maker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import o.BaseActivity;
import org.mp4parser.muxer.tracks.AppendTrack;
import org.mp4parser.Container;
import o.LoadingDialog;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import common.Song;
import o.StorageUtils;
import org.mp4parser.muxer.Track;

public class Merger_SongList_Activity extends BaseActivity {

    /**
     * Index i of firstResIds, secondResIds and titles describes the same song, so the three arrays
     * must keep the same length and order.
     */
    public int[] firstResIds = {R.raw.happy1, R.raw.happpy_bday1, R.raw.girl_wish1, R.raw.remix1};
    /**
     * Raw resource ids of the two halves the next MergeTask will join; set in onCreate and again
     * by CreateAdapter's create button.
     */
    public int firstResId;
    public int secondResId;
    public int[] secondResIds = {R.raw.happy2, R.raw.happpy_bday2, R.raw.girl_wish2, R.raw.remix2};
    public ListView allSongsListView;
    public String[] titles = {"Happy Birthday Song", "Bar Bar din ye aye", "Happy Birthday to you ", "Remix song of Happy Birthday"};
    public String selectedTitle = "";
    /**
     * Merged outputs built in this activity; each successful MergeTask appends one, and rows of
     * songListView map to it by index.
     */
    public ArrayList<Song> mergedSongs = new ArrayList<>();
    /**
     * Songs not yet merged: every title except the initially selected index, shrinking by one on
     * each create click.
     */
    public ArrayList<Song> remainingSongs = new ArrayList<>();
    public SongAdapter mergedAdapter = null;
    public CreateAdapter remainingAdapter = null;
    public MediaPlayer mediaPlayer;
    public ListView songListView;
    /**
     * Path of the user's recording, read from the "file" preferences; it becomes the middle
     * segment of every merge.
     */
    public String recordedFilePath = "";
    /**
     * Song index kept as text and parsed with Integer.parseInt, so a non-numeric stored value
     * throws in onCreate; defaults to "1".
     */
    public String selectedPosition = "";
    /**
     * Position in mergedSongs of the row last started, compared against adapter positions to
     * decide highlighting and play/stop.
     */
    public int playingPosition;
    public LoadingDialog loadingDialog;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    /**
     * Filled by MergeTask when a raw half is copied; both paths are reset to empty at the start of
     * each copy pass.
     */
    public String firstPath = "";
    public String secondPath = "";
    public String outputFileName;
    public RelativeLayout progressLayout;
    /**
     * Static, so it keeps the last written output path even beyond this activity instance.
     */
    public static String outputPath = "";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_birthday_mergesongs);
        // Any exception from the ad or dialog setup is swallowed so the rest of the screen is
        // still built.
        try {
            // The dialog stays up until the interstitial loads or fails; the user may also cancel
            // it.
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
            loadingDialog.setTitle("Please wait");
            loadingDialog.setMessage("Ads Loading...");
            loadingDialog.setCancelable(true);
            loadingDialog.loadingTheme = 2;
            loadingDialog.setDimAmount(0.5f);
            loadingDialog.show();
            this.loadingDialog = loadingDialog;
            this.interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
            this.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Merger_SongList_Activity.this.loadingDialog.dismiss();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The interstitial is shown as soon as it loads, right after the dialog
                    // closes.
                    Merger_SongList_Activity.this.loadingDialog.dismiss();
                    Merger_SongList_Activity.this.interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            this.interstitialAd.loadAd();
            this.bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(this.bannerAd);
            this.bannerAd.loadAd();
        } catch (Exception e) {
        }
        ((RelativeLayout) findViewById(R.id.rel_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back tap is handed to sessionReleaser, inherited from BaseActivity.
                Merger_SongList_Activity.this.sessionReleaser.release();
            }
        });
        this.progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar_main);
        // An idle player exists from the start so isPlaying and release calls in the adapters and
        // onDestroy have an object before anything plays; playAudio replaces it.
        this.mediaPlayer = new MediaPlayer();
        this.recordedFilePath = getSharedPreferences("file", MODE_PRIVATE).getString("file2", "");
        this.selectedPosition = getSharedPreferences("Login", MODE_PRIVATE).getString("position", "1");
        this.songListView = (ListView) findViewById(R.id.listview);
        this.songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Playback is stopped and the player released before leaving for the share screen.
                if (Merger_SongList_Activity.this.mediaPlayer.isPlaying()) {
                    Merger_SongList_Activity.this.mediaPlayer.stop();
                    Merger_SongList_Activity.this.mediaPlayer.release();
                }
                Intent intent = new Intent(Merger_SongList_Activity.this, Share_Music_Activity.class);
                // Row position i indexes mergedSongs directly; this matches because SongAdapter
                // copies mergedSongs in the same order.
                intent.putExtra("RECORD_URL", Merger_SongList_Activity.this.mergedSongs.get(i).path);
                intent.putExtra("title", new File(Merger_SongList_Activity.this.mergedSongs.get(i).path).getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Merger_SongList_Activity.this.startActivity(intent);
            }
        });
        this.allSongsListView = (ListView) findViewById(R.id.listview_all);
        // With selectedPosition "1", indices 0, 2 and 3 are added, so the list shows three songs;
        // any value from 0 to 3 leaves three entries.
        for (int i = 0; i < this.titles.length; i++) {
            if (i != Integer.parseInt(this.selectedPosition)) {
                Song song = new Song();
                song.title = this.titles[i];
                song.firstResId = this.firstResIds[i];
                song.secondResId = this.secondResIds[i];
                this.remainingSongs.add(song);
            }
        }
        this.remainingAdapter = new CreateAdapter(this, this, R.layout.layout_list_item, this.remainingSongs);
        this.allSongsListView.setAdapter(this.remainingAdapter);
        // The index must be 0 to 3, otherwise these array reads throw; the selected song's halves
        // and title are what the first MergeTask joins.
        this.firstResId = this.firstResIds[Integer.parseInt(this.selectedPosition)];
        this.secondResId = this.secondResIds[Integer.parseInt(this.selectedPosition)];
        this.selectedTitle = this.titles[Integer.parseInt(this.selectedPosition)];
        // The first merge starts at once, without any user action.
        new MergeTask(this).execute();
    }

    /**
     * Redraws the merged list when playback ends; isPlaying is then false, so getView drops the
     * playing-row styling.
     */
    public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        public final Merger_SongList_Activity activity;

        public PlaybackCompletionListener(Merger_SongList_Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            this.activity.mergedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The new player is created first; if creation fails (null) a toast is shown and the current
     * player is kept.
     */
    public void playAudio(String SoundFileLocation) {
        MediaPlayer create = MediaPlayer.create(this, Uri.parse(SoundFileLocation));
        if (create == null) {
            Toast.makeText(this, "Song not playable", Toast.LENGTH_SHORT).show();
            return;
        }
        // The previous player is released and the field replaced before starting, so the adapters'
        // isPlaying checks see the new player.
        this.mediaPlayer.release();
        this.mediaPlayer = create;
        create.start();
        this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    /**
     * The String result is an error message or null; onPostExecute shows a non-null one as a
     * toast.
     */
    public class MergeTask extends AsyncTask<String, String, String> {
        public final Merger_SongList_Activity activity;

        public MergeTask(Merger_SongList_Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress overlay stays visible until onPostExecute hides it.
            this.activity.progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                Toast.makeText(this.activity, s, Toast.LENGTH_SHORT).show();
            }
            this.activity.progressLayout.setVisibility(View.GONE);
            // A new adapter is made on every completion because SongAdapter copies the list when
            // built; this also runs after failures, showing the unchanged list.
            this.activity.mergedAdapter = new SongAdapter(this.activity, this.activity, R.layout.layout_list_item, this.activity.mergedSongs);
            this.activity.songListView.setAdapter(this.activity.mergedAdapter);
        }

        @Override
        public String doInBackground(String... strings) {
            if (!this.activity.selectedPosition.equals("")) {
                // throws on a non-numeric stored position
                Integer.parseInt(this.activity.selectedPosition);
                // Part 0 is the first half and part 1 the second, copied to 0.m4a and 1.m4a in the
                // same folder, so each run overwrites the previous copies.
                int[] resIds = {this.activity.firstResId, this.activity.secondResId};
                // copy both raw parts of the chosen song to storage (a part that is not copied keeps no path)
                this.activity.firstPath = this.activity.secondPath = "";
                for (int i = 0; i < resIds.length; i++) {
                    String outputFolder = StorageUtils.getFolderPath("Birthday4k_songs");
                    File createOutputFolder = new File(outputFolder);
                    // A part is copied only if the folder was created or already exists; otherwise
                    // its path stays empty.
                    if (!createOutputFolder.mkdirs() && !createOutputFolder.isDirectory()) {
                    } else {
                        InputStream raw = null;
                        try {
                            String fileOutPath = outputFolder + File.separator + i + ".m4a";
                            FileOutputStream oas = new FileOutputStream(fileOutPath);
                            raw = this.activity.getResources().openRawResource(resIds[i]);
                            try {
                                // Copies in 1024-byte chunks until read returns a non-positive
                                // count; a 2500-byte resource is written as 1024, 1024 and 452
                                // bytes, then read returns -1.
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int count = raw.read(buffer);
                                    if (count <= 0) {
                                        break;
                                    }
                                    oas.write(buffer, 0, count);
                                }
                            } finally {
                                raw.close();
                                oas.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Skipping the path assignment leaves an empty path for a part whose
                            // copy failed.
                            continue;
                        }
                        // Same file as fileOutPath, rebuilt from the folder's absolute path.
                        String audiopath = createOutputFolder.getAbsolutePath() + "/" + i + ".m4a";
                        if (i == 0) {
                            this.activity.firstPath = audiopath;
                        } else {
                            this.activity.secondPath = audiopath;
                        }
                    }
                }
            }
            // Stops when the first half was not copied or the recording path holds the "Record
            // audio" value; returning null means onPostExecute adds no second toast.
            if (this.activity.firstPath.equals("") || this.activity.recordedFilePath.equals("Record audio")) {
                // toasts have to be shown on the main thread
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MergeTask.this.activity, "something wrong", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            } else {
                try {
                    // first part, recording and second part are joined in this order
                    Movie[] inMovies = {MovieCreator.build(this.activity.firstPath), MovieCreator.build(this.activity.recordedFilePath), MovieCreator.build(this.activity.secondPath)};
                    List<Track> videoTracks = new LinkedList<>();
                    List<Track> audioTracks = new LinkedList<>();
                    // Tracks from the three inputs are split by handler, "soun" for audio and
                    // "vide" for video, keeping input order; tracks of other types are not used.
                    for (Movie m : inMovies) {
                        for (Track t : m.getTracks()) {
                            if (t.getHandler().equals("soun")) {
                                audioTracks.add(t);
                            }
                            if (t.getHandler().equals("vide")) {
                                videoTracks.add(t);
                            }
                        }
                    }
                    Movie result = new Movie();
                    // AppendTrack plays the listed tracks back to back, so an audio-only set of
                    // inputs yields one audio track: first half, recording, second half.
                    if (audioTracks.size() > 0) {
                        result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                    }
                    if (videoTracks.size() > 0) {
                        result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                    }
                    // The container is built in memory before an output name is chosen.
                    Container out = new DefaultMp4Builder().build(result);
                    new File(StorageUtils.getFolderPath("Birthday4k_SongsWithName")).mkdir();
                    // The yyyyMMdd_HHmmss pattern gives eight date digits, an underscore and six
                    // time digits, followed by .m4a.
                    String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    Merger_SongList_Activity.this.outputFileName = currentDateandTime + ".m4a";
                    Merger_SongList_Activity.outputPath = StorageUtils.getFolderPath("Birthday4k_SongsWithName") + "/" + Merger_SongList_Activity.this.outputFileName;
                    // try-with-resources closes the stream after the container is written through
                    // its channel.
                    try (FileOutputStream fos = new FileOutputStream(new File(Merger_SongList_Activity.outputPath))) {
                        out.writeContainer(fos.getChannel());
                    }
                    // The song joins mergedSongs only after the file is written; any exception
                    // from parsing, appending or writing lands in the catch below.
                    Song song = new Song();
                    song.title = this.activity.selectedTitle;
                    song.path = Merger_SongList_Activity.outputPath;
                    this.activity.mergedSongs.add(song);
                    return null;
                } catch (Exception e2) {
                    return "Song not made";
                }
            }
        }
    }

    /**
     * Copies the song list at construction and counts that copy, so later additions to mergedSongs
     * need a new adapter, as onPostExecute does.
     */
    public class SongAdapter extends ArrayAdapter<Song> {
        public final Merger_SongList_Activity activity;
        public ArrayList<Song> songs = new ArrayList<>();

        public class ViewHolder {
            public ImageView cellImage;
            public ImageView playButton;
            public ImageView shareButton;
            public TextView subtitle;
            public ImageView thumbnail;
            public TextView title;

            public ViewHolder() {
            }
        }

        @Override
        public int getCount() {
            return this.songs.size();
        }

        public SongAdapter(Merger_SongList_Activity activity, Context context, int textViewResourceId, ArrayList<Song> songsList) {
            super(context, textViewResourceId, songsList);
            this.activity = activity;
            this.songs.addAll(songsList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh on every call; convertView is not reused.
            View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.thumbnail = (ImageView) view.findViewById(R.id.imgview);
            holder.shareButton = (ImageView) view.findViewById(R.id.share);
            holder.shareButton.setVisibility(View.GONE);
            holder.playButton = (ImageView) view.findViewById(R.id.btn_play);
            holder.playButton.setVisibility(View.GONE);
            holder.cellImage = (ImageView) view.findViewById(R.id.img_cell);
            holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            holder.shareButton.setVisibility(View.GONE);
            // Styling is only set while the player is playing: the row at playingPosition gets
            // white text and the cell image, other rows dark text and no image.
            if (this.activity.mediaPlayer.isPlaying()) {
                if (position == this.activity.playingPosition) {
                    holder.playButton.setImageResource(R.drawable.pause);
                    holder.shareButton.setVisibility(View.GONE);
                    holder.cellImage.setVisibility(View.VISIBLE);
                    holder.title.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.subtitle.setTextColor(Color.parseColor("#bfFFFFFF"));
                } else {
                    holder.cellImage.setVisibility(View.GONE);
                    holder.shareButton.setVisibility(View.GONE);
                    holder.title.setTextColor(Color.parseColor("#000000"));
                    holder.subtitle.setTextColor(Color.parseColor("#bf000000"));
                }
            }
            // Three cases: nothing playing starts this row; tapping the playing row stops it;
            // tapping another row redraws the list and starts this one, with playAudio releasing
            // the old player.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Merger_SongList_Activity.this.mediaPlayer != null) {
                        if (!SongAdapter.this.activity.mediaPlayer.isPlaying()) {
                            SongAdapter.this.activity.playAudio(SongAdapter.this.songs.get(position).path);
                            SongAdapter.this.activity.playingPosition = position;
                            holder.cellImage.setVisibility(View.VISIBLE);
                            holder.shareButton.setVisibility(View.GONE);
                            holder.playButton.setImageResource(R.drawable.pause);
                            holder.cellImage.setVisibility(View.VISIBLE);
                            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.subtitle.setTextColor(Color.parseColor("#bfFFFFFF"));
                        } else if (position == SongAdapter.this.activity.playingPosition) {
                            holder.playButton.setImageResource(R.drawable.play);
                            holder.cellImage.setVisibility(View.GONE);
                            holder.shareButton.setVisibility(View.GONE);
                            holder.title.setTextColor(Color.parseColor("#000000"));
                            holder.subtitle.setTextColor(Color.parseColor("#bfffffff"));
                            SongAdapter.this.activity.playingPosition = position;
                            SongAdapter.this.activity.mediaPlayer.stop();
                        } else {
                            SongAdapter.this.activity.mergedAdapter.notifyDataSetChanged();
                            SongAdapter.this.activity.playAudio(SongAdapter.this.songs.get(position).path);
                            SongAdapter.this.activity.playingPosition = position;
                            holder.cellImage.setVisibility(View.VISIBLE);
                            holder.shareButton.setVisibility(View.GONE);
                            holder.title.setTextColor(Color.parseColor("#000000"));
                            holder.subtitle.setTextColor(Color.parseColor("#bf000000"));
                        }
                    }
                }
            });
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("file://" + new File(SongAdapter.this.songs.get(position).path).getAbsolutePath());
                    Intent sharingIntent = new Intent("android.intent.action.SEND");
                    sharingIntent.putExtra("android.intent.extra.STREAM", uri);
                    sharingIntent.setType("audio*//*");
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SongAdapter.this.activity.startActivity(Intent.createChooser(sharingIntent, "Share audio File"));
                }
            });
            holder.title.setText(this.songs.get(position).title);
            return view;
        }
    }

    /**
     * Lists the remaining songs, each with a visible create button that merges that song with the
     * recording.
     */
    public class CreateAdapter extends ArrayAdapter<Song> {
        public Merger_SongList_Activity activity;
        public ArrayList<Song> songs = new ArrayList<>();

        @Override
        public int getCount() {
            return this.songs.size();
        }

        public CreateAdapter(Merger_SongList_Activity activity, Context context, int textViewResourceId, ArrayList<Song> songsList) {
            super(context, textViewResourceId, songsList);
            this.activity = activity;
            this.songs.addAll(songsList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_list_item, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView thumbnail = (ImageView) view.findViewById(R.id.imgview);
            ImageView playButton = (ImageView) view.findViewById(R.id.btn_play);
            Button createButton = (Button) view.findViewById(R.id.btn_create);
            playButton.setVisibility(View.GONE);
            // Shares playingPosition with the merged list; the pause icon is set only while the
            // player is playing and the positions match.
            if (this.activity.mediaPlayer.isPlaying() && position == this.activity.playingPosition) {
                playButton.setImageResource(R.drawable.pause);
            }
            title.setText(this.songs.get(position).title);
            createButton.setVisibility(View.VISIBLE);
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids and title are read before the removal below; reading after
                    // remove(position) would pick up the next song instead.
                    CreateAdapter.this.activity.firstResId = CreateAdapter.this.songs.get(position).firstResId;
                    CreateAdapter.this.activity.secondResId = CreateAdapter.this.songs.get(position).secondResId;
                    CreateAdapter.this.activity.selectedTitle = CreateAdapter.this.songs.get(position).title;
                    // With remaining songs for indices 0, 2 and 3, tapping position 1 merges index
                    // 2 and leaves 0 and 3.
                    CreateAdapter.this.activity.remainingSongs.remove(position);
                    // A new adapter is needed because CreateAdapter keeps its own copy of the
                    // list.
                    CreateAdapter.this.activity.remainingAdapter = new CreateAdapter(CreateAdapter.this.activity, CreateAdapter.this.activity, R.layout.layout_list_item, CreateAdapter.this.activity.remainingSongs);
                    CreateAdapter.this.activity.allSongsListView.setAdapter(CreateAdapter.this.activity.remainingAdapter);
                    // Each tap starts another task that reads the activity fields set just above.
                    new MergeTask(CreateAdapter.this.activity).execute();
                }
            });
            return view;
        }
    }

    @Override
    public void onDestroy() {
        // Ad objects are destroyed and the dialog dismissed and cleared before the activity goes
        // away.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
        // The current player, whichever playAudio last installed, is released after the base
        // class's teardown.
        this.mediaPlayer.release();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
