/*
 * Robolectric tests for the frames flow, run against a local server (held in the inherited server
 * field) that serves the inherited temporary folder. The first test starts on the home screen and
 * opens the frame list, then loads a frame into the editor. It adds a gallery photo through the
 * crop screen, adds a sticker and a text, moves the photo and removes the sticker by touch. It
 * then tries to save into a blocked folder, saves for real and drives the share screen. Statics
 * such as AppBitmaps.defaultBitmap, StorageUtils.progressDialog and
 * Activity_Second_Frames.mainLayout carry state between the screens, so the steps must run in this
 * order. The second test opens the list with the server already stopped.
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
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import o.AppBitmaps;
import o.StickerView;
import o.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class FramesJobTest extends TestSupport {
    @Test
    public void frameListToEditorToSavedPictureToShareScreen() throws Exception {
        // Runs first so the share step at the end can hand out a content URI under the package's
        // provider authority.
        TestSupport.resetFileProvider();
        // Two frames in one category, 200 and 100 wide, so the list must show exactly two rows and
        // the first one is told apart by its width.
        TestSupport.picture(new File(folder.getRoot(), "frames/birthday/a.png"), 200, Color.TRANSPARENT, 20, Bitmap.CompressFormat.PNG);
        TestSupport.picture(new File(folder.getRoot(), "frames/birthday/b.png"), 100, Color.TRANSPARENT, 10, Bitmap.CompressFormat.PNG);
        // The server serves the temporary folder, so the files written above become its frame
        // listing.
        server = TestSupport.startServer(folder.getRoot());

        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_frames).performClick();
        Activity_First_Frames list = TestSupport.follow(home, Activity_First_Frames.class);
        // Rows appear only after a background load, so the test polls instead of asserting at
        // once.
        TestSupport.waitFor(() -> list.recyclerView.getChildCount() == 2);
        assertFalse(list.loadingDialog.dialog.isShowing());
        assertFalse(StorageUtils.progressDialog.isShowing());
        list.recyclerView.getChildAt(0).performClick();
        // The tapped frame is fetched in the background into the static AppBitmaps.defaultBitmap,
        // and a width of 200 proves it is a.png, the first row.
        TestSupport.waitFor(() -> AppBitmaps.defaultBitmap != null && AppBitmaps.defaultBitmap.getWidth() == 200);
        Activity_Second_Frames editor = TestSupport.follow(list, Activity_Second_Frames.class);
        // The editor shows that same bitmap instance as its background, not a copy with new
        // pixels.
        assertEquals(AppBitmaps.defaultBitmap, ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap());

        // Save before a photo is there (the editor's controls are tapped on their words)
        TestSupport.tapWord(editor.getWindow(), R.string.save);
        assertEquals("First add image to Frame", ShadowToast.getTextOfLatestToast());
        // A refused save must not create the output folder either.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Birthday4k_PhotoFrame").exists());

        // a photo from the gallery, through the crop screen
        TestSupport.tapWord(editor.getWindow(), R.string.gallery);
        // The first Gallery tap opens a choice dialog, and Close must dismiss it without starting
        // anything.
        TestSupport.tapWord(ShadowDialog.getLatestDialog().getWindow(), R.string.close);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.tapWord(editor.getWindow(), R.string.gallery);
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_gallery).performClick();
        // The gallery row starts a pick for a result, which the test answers itself with a
        // 300-wide blue JPEG.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = TestSupport.picture(folder.newFile("photo.jpg"), 300, Color.BLUE, 0, Bitmap.CompressFormat.JPEG);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the pick, the editor forwards the photo to the crop screen and tags it with
        // select_type "Gallery".
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("Gallery", cropIntent.getStringExtra("select_type"));
        // Robolectric only records started activities, so the crop screen is built from the
        // recorded intent and its result is handed back by hand.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btn_crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The cropped photo keeps its full width of 300 on the editor's canvas.
        assertEquals(300, editor.canvasView.bitmap.getWidth());

        // a sticker and a text
        int views = Activity_Second_Frames.mainLayout.getChildCount();
        TestSupport.tapWord(editor.getWindow(), R.string.sticker);
        MyStickerActivity stickers = TestSupport.follow(editor, MyStickerActivity.class);
        stickers.recyclerView.getChildAt(0).performClick();
        TestSupport.tapWord(editor.getWindow(), R.string.text);
        Activity_AddText text = TestSupport.follow(editor, Activity_AddText.class);
        ((EditText) text.findViewById(R.id.edit_text)).setText("Happy");
        text.findViewById(R.id.btn_text_done).performClick();
        // Sticker and text each add one child: the sticker at index views, the text at views + 1,
        // and the text is a StickerView as well.
        assertEquals(views + 2, Activity_Second_Frames.mainLayout.getChildCount());
        assertTrue(Activity_Second_Frames.mainLayout.getChildAt(views + 1) instanceof StickerView);
        TestSupport.idleFor(100);

        // one finger drags the photo; the sticker's upper left handle removes it
        float[] before = new float[9], after = new float[9];
        editor.canvasView.matrix.getValues(before);
        // A drag from (50, 50) to (60, 45) must shift the photo's translation by exactly +10 in x
        // and −5 in y.
        TestSupport.touch(editor.canvasView, MotionEvent.ACTION_DOWN, 50, 50);
        TestSupport.touch(editor.canvasView, MotionEvent.ACTION_MOVE, 60, 45);
        TestSupport.touch(editor.canvasView, MotionEvent.ACTION_UP, 60, 45);
        editor.canvasView.matrix.getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 10, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] - 5, after[Matrix.MTRANS_Y], 0.01);
        StickerView sticker = (StickerView) Activity_Second_Frames.mainLayout.getChildAt(views);
        // The first two values of corners() are the upper left handle's x and y.
        float[] corners = sticker.corners();
        // A tap 5 px inside the handle only selects the sticker (inEdit) and leaves it in place.
        TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, corners[0] + 5, corners[1] + 5);
        TestSupport.touch(sticker, MotionEvent.ACTION_UP, corners[0] + 5, corners[1] + 5);
        assertTrue(sticker.inEdit);
        // A touch right on the handle of the selected sticker removes it, leaving one child fewer.
        TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        assertEquals(views + 1, Activity_Second_Frames.mainLayout.getChildCount());

        // a file where the folder should be: Save says so and the editor stays
        File blocked = TestSupport.blockFolder("Birthday4k_PhotoFrame");
        // Clears earlier starts so the null check below sees only what the failed save might have
        // started.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.btnSave).performClick();
        // The failure toast comes from background work, so it is awaited.
        TestSupport.waitFor(() -> "Picture not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Removing the blocking file lets the next save create the folder.
        blocked.delete();

        // Save: the frame's border covers the photo, the photo shows inside it (as at the tap: a later photo is not saved)
        List<Runnable> held = TestSupport.holdBackground();
        editor.findViewById(R.id.btnSave).performClick();
        editor.canvasView.setPinchWidget(TestSupport.square(300, Color.GREEN));
        held.forEach(Runnable::run);
        Intent shared = TestSupport.waitForStart(editor, Share_Frame_Activity.class);
        Bitmap picture = TestSupport.saved("Birthday4k_PhotoFrame");
        int middle = picture.getHeight() / 2;
        // Two pixels in from the left edge the picture is red and not blue, so the frame's border
        // is drawn over the photo there.
        assertTrue(Color.red(picture.getPixel(2, middle)) > 200 && Color.blue(picture.getPixel(2, middle)) < 50);
        // An eighth of the width plus 10 px in, the blue photo shows through the frame.
        assertTrue(Color.blue(picture.getPixel(picture.getWidth() / 8 + 10, middle)) > 200);
        int textPixels = 0;
        // Counts red pixels across the middle half of the centre row; at least one shows the text
        // was drawn.
        for (int x = picture.getWidth() / 4; x < picture.getWidth() * 3 / 4; x++)
            if (Color.red(picture.getPixel(x, middle)) > 200) textPixels++;
        assertTrue(textPixels > 0);

        Share_Frame_Activity share = Robolectric.buildActivity(Share_Frame_Activity.class, shared).setup().get();
        // The failed save wrote nothing, so the folder holds one file, and the share screen names
        // that file.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Birthday4k_PhotoFrame").list()[0], share.fileName);
        assertNotNull(share.backImage.getDrawable());
        share.whatsappButton.performClick();
        // No WhatsApp is installed under Robolectric, so its button only shows a toast.
        assertEquals("Whatsapp application is not installed.", ShadowToast.getTextOfLatestToast());
        share.moreButton.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // More starts a chooser, and the intent inside it carries the picture as a content URI
        // from the package's provider.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(share.getPackageName() + ".provider", stream.getAuthority());
        share.onBackPressed();
        // Back from this share screen starts the home screen.
        assertEquals(Activity_FirstMain.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownDismissesTheProgressAndShowsNoGrid() throws Exception {
        // Starting the server and stopping it at once leaves no one to answer the list's request.
        server = TestSupport.startServer(folder.getRoot());
        server.stop();
        server = null;
        Activity_First_Frames list = Robolectric.buildActivity(Activity_First_Frames.class).setup().get();
        // The progress dialog must close on failure too, not only on success.
        TestSupport.waitFor(() -> !StorageUtils.progressDialog.isShowing());
        assertEquals(0, list.recyclerView.getChildCount());
        // Some toast reports the failure; its wording is not checked.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
