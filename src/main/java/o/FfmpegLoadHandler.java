/*
 * Shows a long toast on the given activity when FFmpeg fails to load; every other callback keeps
 * the behaviour of FfmpegRunner.ResponseHandler.
 */
package o;

import android.app.Activity;
import android.widget.Toast;

public class FfmpegLoadHandler extends FfmpegRunner.ResponseHandler {
    public Activity activity;

    public FfmpegLoadHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, "FFmpeg is not supported on this device", Toast.LENGTH_LONG).show();
    }
}
