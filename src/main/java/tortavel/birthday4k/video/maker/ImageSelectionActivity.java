/*
 * Lets the user pick photos in the system content picker, copies each one into an "images" folder
 * beside FileUtil.dir, and hands the copies to App.instance.selectedImages. The picker opens on
 * first creation and again from the button. onActivityResult collects the URIs and checks how many
 * there are. It copies them as one batch, then either appends them and returns RESULT_OK to the
 * caller, or replaces the selection and starts Activity_VideoCreator.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import common.FileUtil;
import common.ImageItem;
import tortavel.birthday4k.video.maker.system.App;

// The video maker's photos, picked from the gallery: two or more open the video maker; opened from it
// ("extra_from_preview") the picked photos are added to its selection.
public class ImageSelectionActivity extends Activity {
    public boolean fromPreview;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_selection);
        fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick();
            }
        });
        // A saved-state bundle means the screen was recreated, for example after a rotation, so
        // the picker is not opened a second time.
        if (bundle == null) pick();
    }

    public void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // Request code 1; onActivityResult does not check it.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns here, leaving the current selection untouched.
        if (resultCode != RESULT_OK) return;
        ArrayList<Uri> uris = new ArrayList<>();
        // A multi-select pick arrives as ClipData, and a single pick arrives in getData.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // CreateImageService renders transitions between consecutive photos, so a single photo
        // would give it no frames. When adding from the preview, one photo is enough because it
        // joins an existing selection.
        if (!fromPreview && uris.size() < 2) {
            Toast.makeText(this, "Pick two or more photos", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<ImageItem> images = new ArrayList<>();
        File folder = new File(FileUtil.dir.getParentFile(), "images");
        folder.mkdirs();
        try {
            for (Uri uri : uris) {
                // images.size() counts the copies made so far in this batch, so the third photo
                // becomes "<millis>_2.jpg". Names stay distinct even when the clock has not moved.
                File file = new File(folder, System.currentTimeMillis() + "_" + images.size() + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    // Overwrites any file with the same name instead of failing.
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                images.add(new ImageItem(file.getPath()));
            }
        } catch (IOException e) {
            Toast.makeText(this, "Could not open the photos", Toast.LENGTH_SHORT).show();
            return;
        }
        App app = App.instance;
        if (fromPreview) {
            app.selectedImages.addAll(images);
            setResult(RESULT_OK);
        } else {
            app.selectedImages = images;
            startActivity(new Intent(this, Activity_VideoCreator.class));
        }
        // Closes the screen on both the append and the replace path.
        finish();
    }
}
