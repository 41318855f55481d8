/*
 * Tests the photo editor against a local server with one background category holding a green
 * picture and one empty category. The home screen picks a red and blue photo and opens the editor.
 * The background chooser then sets the static AppBitmaps.currentBitmap, which the editor shows
 * after a pause and resume. Touches move the photo and a second finger must not make it jump; Flip
 * mirrors it, a blocked folder makes Save fail, and the real save must keep the screen as it was
 * at the tap. The second test runs the chooser with the server down and puts a gallery photo
 * through the crop screen.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import o.AppBitmaps;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorJobTest extends TestSupport {
    /**
     * Clicks the title inside the category at the given index of the chooser's category strip.
     */
    public static void tapCategory(Activity_MyBackground chooser, int index) {
        chooser.categoryContainer.getChildAt(index).findViewById(R.id.txt_title).performClick();
    }

    // the second finger (index 1) going down or up, the first staying
    public static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        // Pointer 0 keeps id 0 and pointer 1 gets id 1, so the view tells the two fingers apart.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // The pointer index 1 is shifted into the action's index bits, so ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP refer to the second finger. The remaining arguments are zero except
        // pointer count 2 and x and y precision 1.
        return MotionEvent.obtain(0, 0, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoWithAServerBackgroundIsMovedFlippedAndSaved() throws Exception {
        TestSupport.picture(new File(folder.getRoot(), "backgrounds/nature/green.png"), 200, Color.GREEN, 0, Bitmap.CompressFormat.PNG);
        // An empty category folder, so one category row lists no backgrounds.
        new File(folder.getRoot(), "backgrounds/empty").mkdirs();
        server = TestSupport.startServer(folder.getRoot());
        // A 100 × 100 photo split into a red and a blue half; the Flip check reads blue at x = 10,
        // so red is on the left before flipping.
        File photoFile = TestSupport.halves(folder.newFile("photo.png"), 100, 100, Color.RED, Color.BLUE);

        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_photo_editor).performClick();
        // The editor button first starts a pick, and the test answers it with the photo.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
        Intent open = TestSupport.waitForStart(home, Advance_PhotoEditorActivity.class);
        // Kept as a controller so the editor can be paused and resumed later, which is when it
        // picks up the chosen background.
        ActivityController<Advance_PhotoEditorActivity> controller = Robolectric.buildActivity(Advance_PhotoEditorActivity.class, open).setup();
        Advance_PhotoEditorActivity editor = controller.get();
        assertEquals(100, ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap().getWidth());
        assertFalse(editor.loadingDialog.dialog.isShowing());

        // the background chooser: categories, all backgrounds, a category with none, a category with one
        TestSupport.tapWord(editor.getWindow(), R.string.backgrounds);
        Activity_MyBackground chooser = TestSupport.follow(editor, Activity_MyBackground.class);
        // At first the chooser shows both categories and the one background across all of them.
        TestSupport.waitFor(() -> chooser.categoryContainer.getChildCount() == 2 && chooser.recyclerView.getChildCount() == 1);
        // Index 0 is the category with no backgrounds, and index 1 holds the green one.
        tapCategory(chooser, 0);
        TestSupport.waitFor(() -> chooser.recyclerView.getChildCount() == 0);
        tapCategory(chooser, 1);
        TestSupport.waitFor(() -> chooser.recyclerView.getChildCount() == 1);
        chooser.recyclerView.getChildAt(0).performClick();
        // Choosing a background stores it in AppBitmaps.currentBitmap in the background and
        // finishes the chooser.
        TestSupport.waitFor(() -> AppBitmaps.currentBitmap != null);
        assertTrue(chooser.isFinishing());
        // The editor copies currentBitmap into the static effectImage only when it resumes.
        controller.pause().resume();
        assertEquals(AppBitmaps.currentBitmap, ((BitmapDrawable) Advance_PhotoEditorActivity.effectImage.getDrawable()).getBitmap());

        // one finger moves the photo
        float[] before = new float[9], after = new float[9];
        editor.imageMatrix.getValues(before);
        // A drag from (100, 100) to (80, 130) must move the photo's translation by −20 in x and
        // +30 in y.
        TestSupport.touch(editor.backgroundImage, MotionEvent.ACTION_DOWN, 100, 100);
        TestSupport.touch(editor.backgroundImage, MotionEvent.ACTION_MOVE, 80, 130);
        TestSupport.touch(editor.backgroundImage, MotionEvent.ACTION_UP, 80, 130);
        editor.imageMatrix.getValues(after);
        assertEquals(before[Matrix.MTRANS_X] - 20, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01);

        // a second finger comes and lifts: the photo follows the first one without a jump
        TestSupport.touch(editor.backgroundImage, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down and lifts again, while the first finger never leaves (100,
        // 100).
        editor.backgroundImage.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 160));
        editor.backgroundImage.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP, 100, 100, 200, 160));
        float pivotX = editor.pivotX, pivotY = editor.pivotY;
        TestSupport.touch(editor.backgroundImage, MotionEvent.ACTION_MOVE, 110, 100);
        TestSupport.touch(editor.backgroundImage, MotionEvent.ACTION_UP, 110, 100);
        // Moving the remaining finger by 10 in x moves the pivot by exactly 10, so the pivot
        // follows the first finger, not the lifted second one.
        assertEquals(pivotX + 10, editor.pivotX, 0.01);
        assertEquals(pivotY, editor.pivotY, 0.01);

        // Flip mirrors it
        TestSupport.tapWord(editor.getWindow(), R.string.flip);
        // After the mirror the left side, at (10, 50), reads blue.
        assertEquals(Color.BLUE, ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap().getPixel(10, 50));

        // a file where the folder should be: Save says so and the editor stays
        File blocked = TestSupport.blockFolder("Birthday4k_AdvanceFrame");
        // Clears earlier starts so the null check sees only what the failed save might have
        // started.
        shadowOf(editor).clearNextStartedActivities();
        TestSupport.tapWord(editor.getWindow(), R.string.save);
        TestSupport.waitFor(() -> "Picture not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
        blocked.delete();

        // the picture is the screen at the tap, not what follows it
        List<Runnable> held = TestSupport.holdBackground();
        editor.saveButton.performClick();
        editor.onClickFaceFlip(null);
        held.forEach(Runnable::run);
        Intent shared = TestSupport.waitForStart(editor, Share_Frame_Activity.class);
        Bitmap picture = TestSupport.saved("Birthday4k_AdvanceFrame");
        int[] origin = new int[2];
        // The pivot is in window coordinates, so the save layout's window origin is subtracted to
        // get the picture's pixel coordinates.
        editor.saveLayout.getLocationInWindow(origin);
        int x = (int) editor.pivotX - origin[0], y = (int) editor.pivotY - origin[1];
        // The corner at (2, 2) shows the chosen green background, not the photo.
        assertEquals(Color.GREEN, picture.getPixel(2, 2));
        assertEquals(Color.BLUE, picture.getPixel(x - 25, y));
        assertEquals(Color.RED, picture.getPixel(x + 25, y));
        Share_Frame_Activity share = Robolectric.buildActivity(Share_Frame_Activity.class, shared).setup().get();
        // Pictures from this editor reach the share screen as the "Birthday_Advance" type.
        assertEquals("Birthday_Advance", share.frameType);
        assertNotNull(share.backImage.getDrawable());
    }

    @Test
    public void serverDownLeavesTheChooserEmptyAndItsGalleryPhotoBecomesTheBackground() throws Exception {
        server = TestSupport.startServer(folder.getRoot());
        server.stop();
        server = null;
        Activity_MyBackground chooser = Robolectric.buildActivity(Activity_MyBackground.class).setup().get();
        // With the server down, the chooser reports by toast and shows no categories and no
        // backgrounds.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, chooser.categoryContainer.getChildCount());
        assertEquals(0, chooser.recyclerView.getChildCount());

        // Gallery: through the crop screen ("Image_Editor"), the cropped photo becomes the editor's background
        AppBitmaps.currentBitmap = null;
        chooser.galleryButton.performClick();
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        File photo = TestSupport.picture(folder.newFile("photo.png"), 90, Color.YELLOW, 0, Bitmap.CompressFormat.PNG);
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The chooser finishes as soon as the pick returns, handing the rest over to the crop
        // screen.
        assertTrue(chooser.isFinishing());
        Intent cropIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // select_type "Image_Editor" sends the crop result to AppBitmaps.currentBitmap rather than
        // back as an activity result.
        assertEquals("Image_Editor", cropIntent.getStringExtra("select_type"));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btn_crop_done).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(90, AppBitmaps.currentBitmap.getWidth());
        // The 90-px yellow photo comes through whole: the same width and yellow at its centre (45,
        // 45).
        assertEquals(Color.YELLOW, AppBitmaps.currentBitmap.getPixel(45, 45));
        AppBitmaps.currentBitmap = null; // as the editor's Back would
    }
}
