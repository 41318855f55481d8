/*
 * Robolectric tests of the theme list and what a chosen theme does to the video maker. The first
 * test puts one zip holding a picture, one empty zip and a thumbnail in a themes folder and starts
 * the test server on that folder. It opens the list from the home screen and taps the real theme
 * twice. It then checks that the zip is fetched only once and becomes `FrameAdapter.chosenFrame`,
 * and that the editor opens with that frame selected. The second test stops the server before the
 * list loads and checks that the failure is handled. Both tests use `TestSupport`'s `folder` and
 * `server` fields and the static `FrameAdapter.chosenFrame` and `App.instance` state.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import common.FrameAdapter;
import common.ImageItem;
import tortavel.birthday4k.video.maker.system.App;

@RunWith(RobolectricTestRunner.class)
public class ThemeEffectTest extends TestSupport {
    @Test
    public void aTappedThemeIsUnpackedAndBecomesTheVideoMakersFrame() throws Exception {
        File themes = new File(folder.getRoot(), "themes");
        themes.mkdirs();
        File picture = TestSupport.picture(folder.newFile("party.png"), 120, Color.TRANSPARENT, 10, Bitmap.CompressFormat.PNG);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(themes, "party.zip")))) {
            // The picture sits in a party/ subfolder of the zip, and the frame later reports the
            // picture's own file name, party.png, not the zip's.
            zip.putNextEntry(new ZipEntry("party/party.png"));
            zip.write(Files.readAllBytes(picture.toPath()));
        }
        // An empty zip makes the second row. Because "other.zip" sorts before "party.zip", the
        // real theme is row 1, which the assertion and the clicks below rely on.
        Files.write(new File(themes, "other.zip").toPath(), new byte[0]);
        // The thumbnail is named after the zip without its extension, so the row shows a red
        // square rather than the zip itself.
        TestSupport.picture(new File(themes, "thumbs/party.png"), 40, Color.RED, 0, Bitmap.CompressFormat.PNG);
        server = TestSupport.startServer(folder.getRoot());

        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_theme_effects).performClick();
        Activity_ThemeEffect list = TestSupport.follow(home, Activity_ThemeEffect.class);
        // One row is expected per zip, so the wait ends at two.
        TestSupport.waitFor(() -> list.recyclerView.getChildCount() == 2);
        assertFalse(list.loadingDialog.dialog.isShowing());
        assertEquals("party.zip", list.themeItems.get(1).name);

        // The second tap must reuse the already unpacked theme: the count of requests for the zip
        // must stay at one.
        for (int i = 0; i < 2; i++) {
            list.recyclerView.getChildAt(1).performClick();
            TestSupport.waitForStart(list, ImageSelectionActivity.class);
        }
        assertEquals(1, Collections.frequency(server.requests, "files/themes/party.zip"));
        assertEquals("party.png", FrameAdapter.chosenFrame.getName());

        // the video maker lists the theme's picture and starts with it
        App.instance.selectedImages.add(new ImageItem(picture.getPath()));
        // The editor is opened with two photos already selected, as the selection screen would
        // leave them.
        App.instance.selectedImages.add(new ImageItem(picture.getPath()));
        Activity_VideoCreator editor = Robolectric.buildActivity(Activity_VideoCreator.class).setup().get();
        // The adapter holds four frames, and the one at its selected index is the downloaded
        // `chosenFrame`.
        assertEquals(4, editor.frameAdapter.frames.size());
        assertEquals(FrameAdapter.chosenFrame, editor.frameAdapter.frames.get(editor.frameAdapter.selected));
        assertNotNull(editor.frameAdapter.selectedFrame());
        editor.onBackPressed();
    }

    @Test
    public void serverDownDismissesTheLoading() throws Exception {
        server = TestSupport.startServer(folder.getRoot());
        // Stopping the freshly started server leaves nothing answering at its address, so the
        // list's request fails.
        server.stop();
        // Clearing the field leaves the test no reference to the stopped server.
        server = null;
        Activity_ThemeEffect list = Robolectric.buildActivity(Activity_ThemeEffect.class).setup().get();
        // The wait ends only once the loading dialog has been hidden after the failed request.
        TestSupport.waitFor(() -> !list.loadingDialog.dialog.isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.recyclerView.getChildCount());
    }
}
