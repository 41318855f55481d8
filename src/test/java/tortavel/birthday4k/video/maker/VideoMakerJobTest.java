/*
 * An end-to-end Robolectric run of the video maker, from picking photos through rendering frames,
 * previewing, changing theme, reordering photos and adding a frame, to exporting the video.
 * `runFrames` replays the service the editor started and waits for `CreateImageService` to finish
 * 60 frame files. `frameColour` and `assertColour` then sample and compare those frames. Every
 * step that makes the frames again must be followed by `runFrames` before frames are sampled. The
 * exported file is checked with `SingleVideoJobTest.probe` and `still` for streams, length and the
 * colours of its first picture.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import common.FileUtil;
import common.ThemeData;
import tortavel.birthday4k.video.maker.service.CreateImageService;
import tortavel.birthday4k.video.maker.system.App;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerJobTest extends TestSupport {
    // the frames service the editor started, run to its end
    public static void runFrames() throws Exception {
        // Robolectric only records started services, so the recorded intent is taken here; each
        // call takes the next recorded start.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is created and given one start command with flags 0 and start id 1, as the
        // system would for a first start.
        Robolectric.buildService(CreateImageService.class, start).create().startCommand(0, 1);
        // Both the static finished flag and exactly 60 frame paths are needed before frames can be
        // read.
        TestSupport.waitFor(() -> CreateImageService.isFinished && App.instance.videoFrames.size() == 60);
    }

    public static int frameColour(int index) {
        Bitmap frame = BitmapFactory.decodeFile(App.instance.videoFrames.get(index));
        // The centre pixel is sampled, away from the edges where a frame overlay draws.
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    public static void assertColour(int expected, int actual) {
        // Each of red, green and blue must differ by less than 16, and alpha is ignored. For
        // example, expected red 255 against 240 differs by 15 and passes. The failure message is
        // the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    public Uri photo(String name, int colour) throws Exception {
        // The photo is returned as a file Uri, the form a picker result carries.
        return Uri.fromFile(TestSupport.picture(folder.newFile(name), 100, colour, 0, Bitmap.CompressFormat.PNG));
    }

    @Test
    public void photosBecomeAPreviewedEditedVideo() throws Exception {
        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_video_maker).performClick();
        ImageSelectionActivity selection = TestSupport.follow(home, ImageSelectionActivity.class);
        // The selection screen asked for photos with a result. The test answers that same intent.
        Intent pick = shadowOf(selection).getNextStartedActivityForResult().intent;
        // A single photo given through `setData` is refused with the toast. Only the three clip
        // photos are counted afterwards.
        shadowOf(selection).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo("one.png", Color.RED)));
        assertEquals("Pick two or more photos", ShadowToast.getTextOfLatestToast());
        // Several photos come back as `ClipData` in the order red, green, blue.
        ClipData clip = ClipData.newRawUri("photos", photo("red.png", Color.RED));
        clip.addItem(new ClipData.Item(photo("green.png", Color.GREEN)));
        clip.addItem(new ClipData.Item(photo("blue.png", Color.BLUE)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(selection).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(3, App.instance.selectedImages.size());

        // `ShadowMediaPlayer` can only prepare a data source it has media info for. This registers
        // temp.mp3 with a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(FileUtil.dir, "temp.mp3").getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity_VideoCreator editor = TestSupport.follow(selection, Activity_VideoCreator.class);
        runFrames();
        // The first frame shows the first photo and frame 59, the last one, shows the last photo.
        assertColour(Color.RED, frameColour(0));
        assertColour(Color.BLUE, frameColour(59));
        assertEquals("00:04", editor.endTimeText.getText().toString());

        // the preview plays; the end time follows the duration
        TestSupport.idleFor(300);
        // After 300 ms of looper time the preview has moved the seek bar.
        assertTrue(editor.seekBar.getProgress() > 0);
        // one preview loop, a frame each 50 x secAnim ms
        editor.elapsed = 0;
        // Each tick advances round(50 × `secAnim`) ms and should add one to `elapsed`. If
        // `secAnim` were 2.5, each tick would be 125 ms and ten ticks 1250 ms.
        for (int tick = 0; tick < 10; tick++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(50f * editor.secAnim)));
        assertEquals(10, editor.elapsed);
        // Progress 6 gives "00:08". Progress is set back to 2 before the later steps.
        editor.durationSeekbar.getSeekbar().setProgress(6);
        assertEquals("00:08", editor.endTimeText.getText().toString());
        editor.durationSeekbar.getSeekbar().setProgress(2);

        // another theme: the frames are made again, the music starts over in a new player
        MediaPlayer music = editor.mediaPlayer;
        // Choosing theme row 1 releases the old player, so the kept reference reaches the END
        // state.
        editor.rvAnimation.getChildAt(1).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertEquals(ThemeData.SLIDE, App.instance.currentTheme);
        // `runFrames` reads the next started service, so the main looper is advanced first.
        TestSupport.idleFor(1100);
        runFrames();
        assertColour(Color.RED, frameColour(0));

        // Edit: the first two photos swapped, the frames follow
        editor.findViewById(R.id.ibEditMode).performClick();
        // The arrange screen is built by hand from the intent the editor sent.
        Intent arrangeIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity_ImageArrange arrange = Robolectric.buildActivity(Activity_ImageArrange.class, arrangeIntent).setup().get();
        // Moving row 0 down gives the order green, red, blue, so frame 0 turns green and frame 59
        // stays blue.
        arrange.recyclerView.getChildAt(0).findViewById(R.id.btn_down).performClick();
        arrange.findViewById(R.id.btn_arrange_done).performClick();
        // The arrange screen's result code is handed back to the editor with no data intent.
        shadowOf(editor).receiveResult(arrangeIntent, shadowOf(arrange).getResultCode(), null);
        runFrames();
        assertColour(Color.GREEN, frameColour(0));
        assertColour(Color.BLUE, frameColour(59));

        // the first shipped frame laid over the preview and the video
        editor.findViewById(R.id.ibFrame).performClick();
        // The frame list is given time to fill before its row 1 is clicked.
        TestSupport.idleFor(100);
        editor.rvFrame.getChildAt(1).performClick();
        assertEquals(1, editor.frameAdapter.selected);

        // Done: a video of 2 x secAnim seconds with the music
        editor.findViewById(R.id.rel_done).performClick();
        // The tab extra must say VIDEOS. Its -1 default makes a missing extra fail the check.
        Intent creations = TestSupport.waitForStart(editor, MyCreation_MainTab_Activity.class);
        assertEquals(MyCreation_MainTab_Activity.VIDEOS, creations.getIntExtra("tab", -1));
        File[] videos = new File(Environment.getExternalStorageDirectory(), MyCreation_MainTab_Activity.VIDEOS_FOLDER).listFiles();
        // The probe output is read as lines: the first stream kind, the second, then the duration
        // in seconds.
        String[] probe = SingleVideoJobTest.probe(videos[0]).trim().split("\n");
        assertEquals("video", probe[0].trim());
        assertEquals("audio", probe[1].trim());
        // The length may differ from 2 × `secAnim` by up to 0.2 s.
        assertEquals(2 * editor.secAnim, Double.parseDouble(probe[2].trim()), 0.2);
        Bitmap first = SingleVideoJobTest.still(videos[0], new File(folder.getRoot(), "still.png"));
        int border = first.getPixel(4, first.getHeight() / 2); // the frame's gold, through the video's colour coding
        assertTrue(Integer.toHexString(border), Color.red(border) > 200 && Color.green(border) > 170 && Color.blue(border) < 60);
        // The centre is green because the reordering put the green photo first.
        assertColour(Color.GREEN, first.getPixel(first.getWidth() / 2, first.getHeight() / 2));
    }
}
