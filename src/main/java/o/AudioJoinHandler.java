package o;

import android.widget.Toast;

import tortavel.birthday4k.video.maker.SingleProgressActivity;

// The song is joined into audio.mp3: now the video is made (its command was refused while the join ran).
public class AudioJoinHandler extends FfmpegRunner.ResponseHandler {
    public SingleProgressActivity activity;

    public AudioJoinHandler(SingleProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        // This is marked before the video command is sent, whether or not that command is
        // accepted.
        activity.joinDone = true;
        try {
            activity.ffmpeg.execute(activity.ffmpegArgs, new VideoCreateHandler(activity, activity.outputVideoPath));
        } catch (FfmpegCommandException e) {
            // A refused video command is reported only by this toast.
            Toast.makeText(activity, "The video could not be made", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(String message) {
        // When the join fails, no video command is sent.
        Toast.makeText(activity, "The song could not be joined", Toast.LENGTH_SHORT).show();
    }
}
