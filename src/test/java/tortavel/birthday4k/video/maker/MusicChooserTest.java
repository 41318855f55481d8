/*
 * Tests the online music chooser against a local server that lists two songs. Tapping the first
 * row downloads it to Birthday4k_Music/a.mp3, fills App.instance.musicData with its path, title
 * and duration, and finishes the chooser with RESULT_OK. The round runs twice, and the server's
 * request log must show a single download, so the second pick reuses the file. The other test
 * stops the server first and expects an empty list, a toast and no OK result on Back.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import o.StorageUtils;
import tortavel.birthday4k.video.maker.system.App;

@RunWith(RobolectricTestRunner.class)
public class MusicChooserTest extends TestSupport {
    /**
     * The one-element array hands the activity back to the caller, whose lambdas can only capture
     * an effectively final variable. The fragment is taken from music_container once the progress
     * dialog has closed.
     */
    public static Activity_OnlineMusic openChooser(Activity_MusicList[] chooser) throws Exception {
        chooser[0] = Robolectric.buildActivity(Activity_MusicList.class).setup().get();
        Activity_OnlineMusic fragment = (Activity_OnlineMusic) chooser[0].getSupportFragmentManager().findFragmentById(R.id.music_container);
        TestSupport.waitFor(() -> !StorageUtils.progressDialog.isShowing());
        return fragment;
    }

    @Test
    public void aTappedSongIsDownloadedOnceAndChosen() throws Exception {
        File music = new File(folder.getRoot(), "music");
        music.mkdirs();
        byte[] song;
        // A real song from the raw resources, so the downloaded file can be compared byte for
        // byte; b.mp3 holds three bytes and only fills the second row.
        try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.song_1)) {
            song = in.readAllBytes();
        }
        Files.write(new File(music, "a.mp3").toPath(), song);
        Files.write(new File(music, "b.mp3").toPath(), new byte[]{1, 2, 3});
        server = TestSupport.startServer(folder.getRoot());
        File downloaded = new File(Environment.getExternalStorageDirectory(), "Birthday4k_Music/a.mp3");
        // Robolectric's metadata retriever reads no file, so a duration of 3000 is registered for
        // the download path before the chooser asks for it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(downloaded.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        for (int i = 0; i < 2; i++) {
            Activity_MusicList[] chooser = new Activity_MusicList[1];
            Activity_OnlineMusic fragment = openChooser(chooser);
            TestSupport.waitFor(() -> fragment.recyclerView.getChildCount() == 2);
            fragment.recyclerView.getChildAt(0).performClick();
            // The chooser finishes only after the download, so the test polls for it.
            TestSupport.waitFor(() -> chooser[0].isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(chooser[0]).getResultCode());
            assertEquals(downloaded.getPath(), App.instance.musicData.path);
            assertEquals("a.mp3", App.instance.musicData.title);
            assertEquals(3000, App.instance.musicData.duration);
            assertArrayEquals(song, Files.readAllBytes(downloaded.toPath()));
        }
        // server.requests records each requested path, so across both rounds a.mp3 must be fetched
        // exactly once.
        assertEquals(1, Collections.frequency(server.requests, "files/music/a.mp3"));
    }

    @Test
    public void serverDownLeavesAnEmptyList() throws Exception {
        server = TestSupport.startServer(folder.getRoot());
        server.stop();
        server = null;
        Activity_MusicList[] chooser = new Activity_MusicList[1];
        Activity_OnlineMusic fragment = openChooser(chooser);
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, fragment.recyclerView.getChildCount());
        chooser[0].onBackPressed();
        assertTrue(chooser[0].isFinishing());
        // Back closes the chooser without reporting a choice.
        assertFalse(shadowOf(chooser[0]).getResultCode() == Activity.RESULT_OK);
    }
}
