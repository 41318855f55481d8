/*
 * The app's home screen. onClickMenu is called with the tapped view and picks the target by its
 * id. Most entries just start an activity. The card entry first loads the card background into
 * AppBitmaps. The two photo entries open the gallery picker with different request codes.
 * onActivityResult decodes the picked photo and stores it in one of two AppBitmaps static fields,
 * chosen by that code, before starting the matching editor. The editors read their picture from
 * those static fields, not from the intent.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import o.AppBitmaps;

// Home: the app's menu.
public class Activity_FirstMain extends Activity {
    /**
     * Request codes that tell onActivityResult which editor the picked photo is meant for.
     */
    public static final int PICK_EDITOR_PHOTO = 1, PICK_VIDEO_PHOTO = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first_main);
    }

    // each entry of the menu opens its feature
    public void onClickMenu(View view) {
        // An id that matches no branch does nothing.
        int id = view.getId();
        if (id == R.id.btn_frames) {
            startActivity(new Intent(this, Activity_First_Frames.class));
        } else if (id == R.id.btn_cake) {
            startActivity(new Intent(this, Activity_First_Cake.class));
        } else if (id == R.id.btn_card) {
            // Decoded before the start, so Activity_SecondCards finds the background already in
            // AppBitmaps.
            AppBitmaps.cardBackground = BitmapFactory.decodeResource(getResources(), R.drawable.card);
            startActivity(new Intent(this, Activity_SecondCards.class));
        } else if (id == R.id.btn_photo_editor) {
            // The pick comes back to onActivityResult with PICK_EDITOR_PHOTO.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_EDITOR_PHOTO);
        } else if (id == R.id.btn_my_creations) {
            startActivity(new Intent(this, MyCreation_MainTab_Activity.class));
        } else if (id == R.id.btn_reminders) {
            startActivity(new Intent(this, BirthdayList.class));
        } else if (id == R.id.btn_song_with_name) {
            startActivity(new Intent(this, RecordNameActivity.class));
        } else if (id == R.id.btn_photo_video) {
            // The same picker as the photo editor, told apart by PICK_VIDEO_PHOTO.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO_PHOTO);
        } else if (id == R.id.btn_video_maker) {
            startActivity(new Intent(this, ImageSelectionActivity.class));
        } else if (id == R.id.btn_theme_effects) {
            startActivity(new Intent(this, Activity_ThemeEffect.class));
        }
    }

    // the picked photo goes to the editor that asked for it
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns early, before data is read.
        if (resultCode != RESULT_OK) return;
        // try-with-resources closes the stream on both the normal path and the error path.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            if (requestCode == PICK_EDITOR_PHOTO) {
                // The editor reads this field on start, so it must be set before startActivity.
                AppBitmaps.defaultBitmap = photo;
                startActivity(new Intent(this, Advance_PhotoEditorActivity.class));
            } else if (requestCode == PICK_VIDEO_PHOTO) {
                AppBitmaps.selectedImage = photo;
                startActivity(new Intent(this, Activity_Birthday_EditSingleImage.class));
            }
        } catch (IOException e) {
            // Opening or reading failed; no editor is started.
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
        }
    }
}
