/*
 * End-to-end Robolectric tests of the cake and card jobs. The cake test goes from the home screen
 * through the downloaded cake list into the editor. Saving is refused without a photo; then a
 * gallery photo is cropped, a sticker is added, and the test checks the saved picture's pixels and
 * the share screen's type. The card test opens the card editor straight from home, adds text and
 * saves. Both change the editor after the Save tap to prove the picture is taken at the tap.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class CakeAndCardJobTest extends TestSupport {
    @Test
    public void cakeListToEditorToSavedPictureToShareScreen() throws Exception {
        // A 200 px green PNG served as the only cake frame.
        TestSupport.picture(new File(folder.getRoot(), "frames/cake/cake.png"), 200, Color.GREEN, 0, Bitmap.CompressFormat.PNG);
        server = TestSupport.startServer(folder.getRoot());
        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_cake).performClick();
        Activity_First_Cake list = TestSupport.follow(home, Activity_First_Cake.class);
        TestSupport.waitFor(() -> list.recyclerView.getChildCount() == 1);
        list.recyclerView.getChildAt(0).performClick();
        // A width of 200 shows that the served frame, not some other bitmap, reached
        // AppBitmaps.background.
        TestSupport.waitFor(() -> AppBitmaps.background != null && AppBitmaps.background.getWidth() == 200);
        Activity_Second_Cake editor = TestSupport.follow(list, Activity_Second_Cake.class);

        TestSupport.tapWord(editor.getWindow(), R.string.save);
        // Without a photo, saving shows this toast and does not even create the output folder.
        assertEquals("First add image to Frame", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Birthday4k_PhotoCake").exists());

        TestSupport.tapWord(editor.getWindow(), R.string.gallery);
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_gallery).performClick();
        // The gallery pick is answered with a file URI. The editor then starts a crop, whose
        // result is fed back at 810.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        File photo = TestSupport.picture(folder.newFile("photo.jpg"), 300, Color.BLUE, 0, Bitmap.CompressFormat.JPEG);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.btn_crop_done).performClick();
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        TestSupport.tapWord(editor.getWindow(), R.string.sticker);
        // The first sticker in the grid; the editor selects it in edit mode.
        TestSupport.follow(editor, MyStickerActivity.class).recyclerView.getChildAt(0).performClick();
        assertTrue(Activity_Second_Cake.selectedSticker.inEdit);
        // A known yellow square replaces the sticker, so its pixels can be found in the saved
        // picture.
        Activity_Second_Cake.selectedSticker.setBitmap(TestSupport.square(60, Color.YELLOW));
        TestSupport.idleFor(100);

        // the picture is the screen at the tap, not what follows it
        List<Runnable> held = TestSupport.holdBackground();
        // Background work queued after holdBackground waits in held until 822. The red sticker set
        // in between must therefore not reach the picture.
        editor.findViewById(R.id.btnSave).performClick();
        Activity_Second_Cake.selectedSticker.setBitmap(TestSupport.square(60, Color.RED));
        held.forEach(Runnable::run);
        Intent shared = TestSupport.waitForStart(editor, Share_Frame_Activity.class);
        Bitmap picture = TestSupport.saved("Birthday4k_PhotoCake");
        // Three sample points: top centre is the cake frame drawn over the photo, left middle is
        // the photo, and the centre is the sticker as it was at the tap (yellow, not red).
        assertEquals(Color.GREEN, picture.getPixel(picture.getWidth() / 2, 2)); // the cake, above the photo
        assertEquals(Color.BLUE, picture.getPixel(picture.getWidth() / 8, picture.getHeight() / 2));
        assertEquals(Color.YELLOW, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        Share_Frame_Activity share = Robolectric.buildActivity(Share_Frame_Activity.class, shared).setup().get();
        // The share screen gets the type that belongs to the Birthday4k_PhotoCake folder.
        assertEquals("Birthday_Cake", share.frameType);
        assertNotNull(share.backImage.getDrawable());
    }

    @Test
    public void cardFromHomeWithTextIsSaved() throws Exception {
        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_card).performClick();
        Activity_SecondCards editor = TestSupport.follow(home, Activity_SecondCards.class);
        // The card editor sets its background on open, with no list screen in between.
        assertNotNull(AppBitmaps.cardBackground);
        TestSupport.tapWord(editor.getWindow(), R.string.text);
        Activity_AddText text = TestSupport.follow(editor, Activity_AddText.class);
        ((EditText) text.findViewById(R.id.edit_text)).setText("Card");
        text.findViewById(R.id.btn_text_done).performClick();
        // The new text is the top child of the card layout, as a StickerView.
        assertTrue(Activity_SecondCards.mainLayout.getChildAt(Activity_SecondCards.mainLayout.getChildCount() - 1) instanceof StickerView);
        TestSupport.idleFor(100);

        List<Runnable> held = TestSupport.holdBackground();
        editor.findViewById(R.id.btnSave).performClick();
        // The text is hidden after the tap; the pixel count below shows it is still in the saved
        // picture.
        Activity_SecondCards.mainLayout.getChildAt(Activity_SecondCards.mainLayout.getChildCount() - 1).setVisibility(View.INVISIBLE);
        held.forEach(Runnable::run);
        Intent shared = TestSupport.waitForStart(editor, Share_Frame_Activity.class);
        Bitmap picture = TestSupport.saved("Birthday4k_Card");
        // The saved card is square.
        assertEquals(picture.getWidth(), picture.getHeight());
        int textPixels = 0;
        for (int x = 0; x < picture.getWidth(); x++)
            if (Color.red(picture.getPixel(x, picture.getHeight() / 2)) > 200 && Color.green(picture.getPixel(x, picture.getHeight() / 2)) < 50) textPixels++;
        assertTrue(textPixels > 0);
        assertEquals("Birthday_Cards", shared.getStringExtra("type_frame"));
        // Back closes the card editor.
        TestSupport.tapWord(editor.getWindow(), R.string.back);
        assertTrue(editor.isFinishing());
    }
}
