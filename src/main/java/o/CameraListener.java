package o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

// Upload photo → Camera: takes a picture (request 100).
public class CameraListener extends CloseDialogListener {
    public CameraListener(Activity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 100);
    }
}
