/*
 * Tests the My Creations screen. Pictures placed in two picture folders under external storage
 * appear in one list, newest first by modification time. A picture row opens the share screen,
 * whose Back only finishes. The songs tab opens Share_Music_Activity, and the videos tab hands the
 * file to a viewer through the package's provider. With nothing saved, the empty text shows on
 * both the pictures and the songs tab.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * Writes a 40-px cyan PNG under the given external folder and sets its modification time,
     * which the list sorts by. The data is PNG whatever the file's extension, so only names and
     * folders count here.
     */
    public static File save(String folder, String name, long time) throws Exception {
        File file = TestSupport.picture(new File(Environment.getExternalStorageDirectory(), folder + "/" + name), 40, Color.CYAN, 0, Bitmap.CompressFormat.PNG);
        file.setLastModified(time);
        return file;
    }

    public static String row(MyCreation_MainTab_Activity list, int i) {
        return ((TextView) list.recyclerView.getChildAt(i).findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void savedPicturesNewestFirstOpenTheShareScreenWhoseBackReturns() throws Exception {
        TestSupport.resetFileProvider();
        // The older picture goes in the frames folder and the newer one in the cake folder, so the
        // list must merge both folders and order them by time, not by folder.
        save("Birthday4k_PhotoFrame", "old.png", 1_000_000_000_000L);
        save("Birthday4k_PhotoCake", "new.png", 1_100_000_000_000L);
        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_my_creations).performClick();
        MyCreation_MainTab_Activity list = TestSupport.follow(home, MyCreation_MainTab_Activity.class);
        TestSupport.waitFor(() -> list.recyclerView.getChildCount() == 2);
        assertEquals("new.png", row(list, 0));
        assertEquals("old.png", row(list, 1));
        assertEquals(View.GONE, list.emptyText.getVisibility());

        // Row 1 is old.png from Birthday4k_PhotoFrame, and it opens the share screen with
        // type_frame "Birthday_Frames".
        list.recyclerView.getChildAt(1).performClick();
        Intent intent = TestSupport.waitForStart(list, Share_Frame_Activity.class);
        assertEquals("Birthday_Frames", intent.getStringExtra("type_frame"));
        Share_Frame_Activity share = Robolectric.buildActivity(Share_Frame_Activity.class, intent).setup().get();
        assertTrue(share.backImage.getDrawable() != null);
        share.onBackPressed();
        assertTrue(share.isFinishing());
        // Opened from this list, the share screen's Back starts nothing and just finishes.
        assertEquals(null, shadowOf(share).getNextStartedActivity());

        // songs: the music share screen
        save(MyCreation_MainTab_Activity.SONGS_FOLDER, "song.mp3", 1_000_000_000_000L);
        list.findViewById(R.id.tab_songs).performClick();
        // Switching tabs reloads the list from the songs folder, so the test waits for its one
        // row.
        TestSupport.waitFor(() -> list.recyclerView.getChildCount() == 1);
        list.recyclerView.getChildAt(0).performClick();
        assertEquals("song.mp3", TestSupport.waitForStart(list, Share_Music_Activity.class).getStringExtra("title"));

        // videos: the system player, through the FileProvider
        save(MyCreation_MainTab_Activity.VIDEOS_FOLDER, "video.mp4", 1_000_000_000_000L);
        list.findViewById(R.id.tab_videos).performClick();
        TestSupport.waitFor(() -> list.recyclerView.getChildCount() == 1);
        list.recyclerView.getChildAt(0).performClick();
        // A video is not shown in the app: an ACTION_VIEW intent whose data URI has the package's
        // provider authority is started instead.
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(list.getPackageName() + ".provider", view.getData().getAuthority());
    }

    @Test
    public void nothingSavedShowsTheEmptyText() {
        MyCreation_MainTab_Activity list = Robolectric.buildActivity(MyCreation_MainTab_Activity.class).setup().get();
        // No files exist here, so the empty text is visible at start and stays visible after
        // switching to songs.
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());
        list.findViewById(R.id.tab_songs).performClick();
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());
    }
}
