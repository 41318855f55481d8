/*
 * Handles the gallery choice of the upload dialog. After the superclass handles the click, the
 * system picker for external images starts with Activity_MyBackground.SELECT_PHOTO as the request
 * code, so the chosen picture comes back to the launching activity's onActivityResult under that
 * code.
 */
package o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import tortavel.birthday4k.video.maker.Activity_MyBackground;

// Upload photo → Gallery: picks a picture (request 1).
public class GalleryListener extends CloseDialogListener {
    public GalleryListener(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity_MyBackground.SELECT_PHOTO);
    }
}
