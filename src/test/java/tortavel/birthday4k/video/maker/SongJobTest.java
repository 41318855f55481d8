/*
 * Tests the song-with-name path. The record screen stores the chosen song's position and the
 * recording path in SharedPreferences. The merge screen joins a first part, the recording and a
 * second part into files under Birthday4k_SongsWithName. The share screen plays a made song and
 * offers it through a content URI. The helpers supply a real audio file for the recording and
 * measure track lengths.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class SongJobTest {
    /**
     * The length in seconds is the first track's duration divided by its timescale. For example,
     * 441000 units at 44100 give 10.0.
     */
    public static double seconds(String path) throws Exception {
        Track track = MovieCreator.build(path).getTracks().get(0);
        return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
    }

    // a recording made for the test: one of the app's raw parts, stored where the recording screen stores its path
    public static String storeRecording(String path, String position) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The placeholder "Record audio" is stored as the path without any file behind it, so the
        // merge has nothing to read.
        if (!path.equals("Record audio")) {
            try (InputStream in = context.getResources().openRawResource(R.raw.remix1)) {
                Files.copy(in, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // commit writes synchronously, so both values are in place before the next activity reads
        // them.
        context.getSharedPreferences("file", 0).edit().putString("file2", path).commit();
        context.getSharedPreferences("Login", 0).edit().putString("position", position).commit();
        return path;
    }

    public static File[] madeSongs() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Birthday4k_SongsWithName").listFiles();
        // listFiles gives null when the folder is missing or is a plain file, so callers get an
        // empty array instead.
        return files == null ? new File[0] : files;
    }

    @Test
    public void recordedNameJoinsTheSongsAndTheShareScreenOffersThem() throws Exception {
        // FileProvider is reset so the share URI below resolves against this test's storage.
        TestSupport.resetFileProvider();
        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_song_with_name).performClick();
        RecordNameActivity record = TestSupport.follow(home, RecordNameActivity.class);
        record.songList.setItemChecked(2, true);
        // The first click starts recording and the second click stops it. Stopping stores the path
        // and the position "2".
        record.recordButton.performClick();
        record.recordButton.performClick();
        assertEquals("2", record.getSharedPreferences("Login", 0).getString("position", null));
        assertEquals(record.recordingPath, record.getSharedPreferences("file", 0).getString("file2", null));
        Intent open = TestSupport.waitForStart(record, Merger_SongList_Activity.class);

        // The stored path is replaced by a real audio copy before the merge screen is built.
        String recording = storeRecording(new File(Environment.getExternalStorageDirectory(), "name.m4a").getPath(), "2");
        Merger_SongList_Activity songs = Robolectric.buildActivity(Merger_SongList_Activity.class, open).setup().get();
        TestSupport.waitFor(() -> songs.songListView.getAdapter() != null && songs.songListView.getAdapter().getCount() == 1);
        assertFalse(songs.loadingDialog.dialog.isShowing());
        assertEquals("Happy Birthday to you ", songs.mergedSongs.get(0).title);
        // The made song's length must equal the sum of its three parts, within 0.05 s.
        assertEquals(seconds(songs.firstPath) + seconds(recording) + seconds(songs.secondPath), seconds(songs.mergedSongs.get(0).path), 0.05);
        assertEquals(3, songs.allSongsListView.getAdapter().getCount());

        // Create on another song makes a second one (the made songs are named by the second)
        Thread.sleep(1100);
        songs.allSongsListView.getChildAt(0).findViewById(R.id.btn_create).performClick();
        TestSupport.waitFor(() -> songs.songListView.getAdapter().getCount() == 2);
        assertEquals(2, madeSongs().length);
        // The list of songs to pick from shrinks from three to two.
        assertEquals(2, songs.allSongsListView.getAdapter().getCount());

        // a tap opens the share screen on that song; "more" offers the file
        ListView made = songs.songListView;
        TestSupport.idleFor(50);
        made.performItemClick(made.getChildAt(0), 0, 0);
        Share_Music_Activity share = TestSupport.follow(songs, Share_Music_Activity.class);
        assertEquals(new File(songs.mergedSongs.get(0).path).getName(), share.songTitle);

        // play, pause, play: the song goes on in the same player; the idle one is let go
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer idle = share.mediaPlayer;
        share.playButton.performClick();
        MediaPlayer player = share.mediaPlayer;
        // The first play lets the idle player go (it reaches END) and starts a new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
        TestSupport.idleFor(100);
        share.playButton.performClick();
        share.playButton.performClick();
        // Pause then play must reuse the same player rather than make another.
        assertSame(player, share.mediaPlayer);
        assertTrue(player.isPlaying());
        share.moreLayout.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser wraps the send intent, whose stream URI names the app's provider authority
        // and the made file.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(share.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Birthday4k_SongsWithName/" + share.songTitle));
        share.whatsappLayout.performClick();
        // No messaging app is installed under Robolectric, so the option only shows a toast.
        assertEquals("Whatsapp application is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRecordingOrNoSongFolderMakesNothing() throws Exception {
        // a file where the song folder should be
        storeRecording(new File(Environment.getExternalStorageDirectory(), "name.m4a").getPath(), "0");
        // A plain file named like the song folder makes saving into it fail.
        TestSupport.blockFolder("Birthday4k_songs");
        Merger_SongList_Activity blocked = Robolectric.buildActivity(Merger_SongList_Activity.class).setup().get();
        TestSupport.waitFor(() -> "something wrong".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> !blocked.progressLayout.isShown());
        assertEquals(0, madeSongs().length);
        // The blocking file is deleted and the toasts are cleared, so the next part starts clean
        // and cannot see the old toast.
        new File(Environment.getExternalStorageDirectory(), "Birthday4k_songs").delete();
        ShadowToast.reset();

        storeRecording("Record audio", "0");
        Merger_SongList_Activity songs = Robolectric.buildActivity(Merger_SongList_Activity.class).setup().get();
        TestSupport.waitFor(() -> songs.songListView.getAdapter() != null);
        // A missing recording gives the same toast, hides the progress layout and makes no file.
        assertEquals("something wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, madeSongs().length);
        assertFalse(songs.progressLayout.isShown());

        // leaving while recording lets the microphone go
        ActivityController<RecordNameActivity> recording = Robolectric.buildActivity(RecordNameActivity.class).setup();
        recording.get().recordButton.performClick();
        MediaRecorder recorder = recording.get().recorder;
        // Pausing, stopping and destroying the screen mid-recording must release the recorder.
        recording.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }
}
