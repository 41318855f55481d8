/*
 * Drives the single-photo path end to end under Robolectric: picking a photo, editing it, creating
 * the video and opening the creations list. The saved video is checked with the ffprobe and ffmpeg
 * command-line tools, which must be on the host's path. Several checks read static fields of the
 * app's screens, so they rely on the earlier steps of the same test. Two smaller tests cover a
 * song whose length reads as zero, and a command that arrives while another is still running.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import o.AppBitmaps;
import o.AppFolders;
import o.FfmpegCommandException;
import o.FfmpegRunner;
import o.StorageUtils;
import tortavel.birthday4k.video.maker.system.App;

@RunWith(RobolectricTestRunner.class)
public class SingleVideoJobTest extends TestSupport {
    /**
     * These two colours are far apart, so one sampled pixel of the video shows which half of the
     * photo it came from.
     */
    public static final int ORANGE = Color.rgb(255, 140, 0), PURPLE = Color.rgb(128, 0, 160);

    // ffprobe's stream kinds and length of a video
    public static String probe(File video) throws Exception {
        // With csv and p=0, each value prints alone on its own line. The test reads the stream
        // kinds first and the duration last, so a video with sound gives three lines. Error text
        // is merged into the same output.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "csv=p=0", video.getPath()).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child process cannot stall on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    // the video's first picture
    public static Bitmap still(File video, File png) throws Exception {
        // -frames:v 1 stops after the first frame, and the .png extension picks the image format.
        // Waiting for the process means the file is complete before it is decoded.
        new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "1", png.getPath()).start().waitFor();
        return BitmapFactory.decodeFile(png.getPath());
    }

    @Test
    public void editedPhotoBecomesATenSecondVideoInMyCreations() throws Exception {
        // The button starts a picker for a result. Its intent is then answered with the photo's
        // file URI, as a gallery app would answer it.
        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_photo_video).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        File photo = TestSupport.halves(folder.newFile("photo.png"), 360, 240, ORANGE, PURPLE);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity_Birthday_EditSingleImage editor = TestSupport.follow(home, Activity_Birthday_EditSingleImage.class);
        // The editor holds the photo at its full 360-pixel width.
        assertEquals(360, AppBitmaps.selectedImage.getWidth());

        editor.stickerButton.performClick();
        TestSupport.follow(editor, MyStickerActivity.class).recyclerView.getChildAt(0).performClick();
        editor.textButton.performClick();
        Activity_AddText text = TestSupport.follow(editor, Activity_AddText.class);
        ((EditText) text.findViewById(R.id.edit_text)).setText("Hi");
        text.findViewById(R.id.btn_text_done).performClick();
        // One view is expected for each added item: the sticker and the text.
        assertEquals(2, Activity_Birthday_EditSingleImage.canvasView.getChildCount());
        TestSupport.idleFor(50);

        // the picture is the screen at the tap, not what follows it
        List<Runnable> held = TestSupport.holdBackground();
        // Background tasks are held, so the save's work has not run yet and the view is repainted
        // green in between. If the picture were taken after the tap, the colour checks on the
        // still would see green.
        editor.saveButton.performClick();
        // eraseColor can change only a mutable bitmap, hence the mutable ARGB_8888 copy.
        Bitmap green = ((BitmapDrawable) editor.sizeImageView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        green.eraseColor(Color.GREEN);
        editor.sizeImageView.setImageBitmap(green);
        held.forEach(Runnable::run);
        Activity_SingleVideoCreator creator = TestSupport.follow(editor, Activity_SingleVideoCreator.class);
        Bitmap prepared = BitmapFactory.decodeFile(creator.picture.getPath());
        assertEquals(App.outputWidth, prepared.getWidth());
        assertEquals(App.outputHeight, prepared.getHeight());

        // frame 2 and a 3 s song; the device would read the song's length from the file
        creator.frameGroup.check(R.id.rb_frame_2);
        // The shadow retriever answers 3000 ms for the song's path, and the creator must copy that
        // value into App.instance.audio.duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(new File(AppFolders.workDir, "song.mp3").getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        creator.findViewById(R.id.btn_create).performClick();
        assertEquals(3000, App.instance.audio.duration);
        SingleProgressActivity progress = TestSupport.follow(creator, SingleProgressActivity.class);
        Intent creations = TestSupport.waitForStart(progress, MyCreation_MainTab_Activity.class);
        assertEquals(100f, SingleProgressActivity.progressView.getPercent(), 0);
        assertEquals("100%", SingleProgressActivity.percentageText.getText().toString());

        // Exactly one video is expected. It lasts ten seconds within 0.2, although the song is
        // three seconds long.
        File[] videos = new File(Environment.getExternalStorageDirectory(), MyCreation_MainTab_Activity.VIDEOS_FOLDER).listFiles();
        assertEquals(1, videos.length);
        String[] probe = probe(videos[0]).trim().split("\n");
        assertEquals("video", probe[0].trim());
        assertEquals("audio", probe[1].trim());
        assertEquals(10.0, Double.parseDouble(probe[2].trim()), 0.2);
        // the photo fills the picture inside the frame: no empty band below it
        Bitmap still = still(videos[0], new File(folder.getRoot(), "still.png"));
        // The pixels are sampled a quarter and three quarters across, 85 percent down. For
        // example, on a 720 by 1280 still these points are x 180 and 540 at y 1088.
        VideoMakerJobTest.assertColour(ORANGE, still.getPixel(still.getWidth() / 4, still.getHeight() * 85 / 100));
        VideoMakerJobTest.assertColour(PURPLE, still.getPixel(still.getWidth() * 3 / 4, still.getHeight() * 85 / 100));

        // The screen is built from the captured intent, so that intent's extras decide the tab.
        MyCreation_MainTab_Activity list = Robolectric.buildActivity(MyCreation_MainTab_Activity.class, creations).setup().get();
        TestSupport.waitFor(() -> list.recyclerView.getChildCount() == 1);
        assertEquals(MyCreation_MainTab_Activity.VIDEOS, list.tab);
    }

    @Test
    public void aSongOfNoKnownLengthIsJoinedOnce() throws Exception {
        // The creator reads the edited picture from this temp path when it starts. A plain blue
        // 360-pixel JPEG with no border is written there first.
        TestSupport.picture(new File(StorageUtils.getFolderPath(".temp"), "single_temp_image.jpg"), 360, Color.BLUE, 0, Bitmap.CompressFormat.JPEG);
        Activity_SingleVideoCreator creator = Robolectric.buildActivity(Activity_SingleVideoCreator.class).setup().get();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(new File(AppFolders.workDir, "song.mp3").getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        creator.findViewById(R.id.btn_create).performClick();
        SingleProgressActivity progress = TestSupport.follow(creator, SingleProgressActivity.class);
        // The audio list to join holds one line, so a zero-length song is used only once.
        assertEquals(1, Files.readAllLines(progress.audioListFile.toPath()).size());
        TestSupport.waitForStart(progress, MyCreation_MainTab_Activity.class);
    }

    @Test
    public void aCommandWhileOneRunsIsRefused() throws Exception {
        FfmpegRunner ffmpeg = FfmpegRunner.getInstance(null);
        boolean[] finished = new boolean[1];
        // A one-second sine sent to the null muxer keeps the runner busy without writing any file.
        ffmpeg.execute(new String[]{"-f", "lavfi", "-i", "sine=duration=1", "-f", "null", "-"}, new FfmpegRunner.ResponseHandler() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        try {
            ffmpeg.execute(new String[]{"-version"}, new FfmpegRunner.ResponseHandler());
            fail("a second command ran");
        } catch (FfmpegCommandException expected) {
        }
        // Once onFinish has run, the running flag must be clear.
        TestSupport.waitFor(() -> finished[0]);
        assertTrue(!ffmpeg.running);
    }
}
