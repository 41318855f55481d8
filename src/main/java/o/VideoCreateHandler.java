/*
 * Takes ffmpeg's output lines through the FfmpegRunner.ResponseHandler callbacks and turns the
 * "time=" stamp in each progress line into a share of the expected length. It shows that share on
 * SingleProgressActivity's static ring and label. On success it moves the output file into the
 * videos folder, shows 100, opens My creations on its videos tab and finishes the calling
 * activity. Failure only shows a toast.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tortavel.birthday4k.video.maker.MyCreation_MainTab_Activity;
import tortavel.birthday4k.video.maker.SingleProgressActivity;

// Shows how far ffmpeg is into the video (10 s unless told); when it is made, moves it to the videos folder and opens it
// in My creations.
public class VideoCreateHandler extends FfmpegRunner.ResponseHandler {
    /**
     * Hours, minutes and seconds, the seconds with an optional fraction, as in "time=00:00:04.50".
     */
    public static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");
    public Activity activity;
    public String outputPath;
    /**
     * Expected length in seconds and the divisor of the percentage; a caller may set it before
     * ffmpeg starts.
     */
    public double seconds = 10;

    public VideoCreateHandler(Activity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    // on the single-photo video's ring
    public void showPercent(int percent) {
        // These are static views of SingleProgressActivity, so that activity must have set them
        // before any progress arrives.
        SingleProgressActivity.progressView.setPercent(percent);
        SingleProgressActivity.percentageText.setText(percent + "%");
    }

    @Override
    public void onProgress(String message) {
        Matcher time = TIME.matcher(message);
        if (time.find()) {
            // For example, "time=00:01:04.5" gives 0*3600 + 1*60 + 4.5 = 64.5 seconds.
            double seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60 + Double.parseDouble(time.group(3));
            // With seconds 10, a stamp of 4.5 s shows 45%, and 12 s would be 120 but is held at
            // 99, so 100 shows only once the file is in place.
            showPercent((int) Math.min(99, seconds * 100 / this.seconds));
        }
    }

    @Override
    public void onSuccess(String message) {
        File video = new File(outputPath);
        // The file keeps its name and changes only its folder.
        video.renameTo(new File(StorageUtils.getFolderPath(MyCreation_MainTab_Activity.VIDEOS_FOLDER), video.getName()));
        showPercent(100);
        Intent intent = new Intent(activity, MyCreation_MainTab_Activity.class);
        intent.putExtra("tab", MyCreation_MainTab_Activity.VIDEOS);
        activity.startActivity(intent);
        // Finishing drops the progress screen, so Back from My creations does not come back to it.
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, "The video could not be made", Toast.LENGTH_SHORT).show();
    }
}
