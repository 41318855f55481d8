/*
 * super.onClick closes the dialog first, then the camera capture intent starts. Its result comes
 * back to the activity's onActivityResult under REQUEST_CAMERA.
 */
package o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import tortavel.birthday4k.video.maker.Activity_MyBackground;

// Upload photo → Camera: takes a picture (request 100).
public class CameraListener extends CloseDialogListener {
    public CameraListener(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity_MyBackground.REQUEST_CAMERA);
    }
}
