/*
 * A click pauses the preview, shows a progress dialog that cannot be cancelled, and calls run. run
 * re-posts itself on the seek bar every 300 ms until CreateImageService.isFinished, then calls
 * makeVideo. makeVideo builds an ffmpeg argument list from the finished frames, the optional
 * overlay and the music. FfmpegRunner runs it, and a VideoCreateHandler writes the percent into
 * activity.progressDialog. An IO or command error dismisses the dialog and shows a toast.
 */
package common;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o.FfmpegCommandException;
import o.FfmpegRunner;
import o.VideoCreateHandler;
import tortavel.birthday4k.video.maker.Activity_VideoCreator;
import tortavel.birthday4k.video.maker.service.CreateImageService;
import tortavel.birthday4k.video.maker.system.App;

// Done: once the frames are all made, ffmpeg makes the video of them (30 per secAnim seconds), the chosen overlay
// frame over them and the music; it goes to the videos folder and My creations opens on it.
public class DoneClickListener implements View.OnClickListener, Runnable {
    public Activity_VideoCreator activity;

    public DoneClickListener(Activity_VideoCreator activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.previewRunnable.pause();
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Making the video...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
        run();
    }

    // waits for the frames, then makes the video
    @Override
    public void run() {
        if (!CreateImageService.isFinished) {
            // Posting through the seek bar re-runs this check later on the UI thread without
            // blocking it.
            activity.seekBar.postDelayed(this, 300);
            return;
        }
        try {
            makeVideo();
        } catch (IOException | FfmpegCommandException e) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "The video could not be made", Toast.LENGTH_SHORT).show();
        }
    }

    public void makeVideo() throws IOException, FfmpegCommandException {
        App app = activity.app;
        // secAnim is a float, so this is float division: for example, 30 frames per photo at 1.5 s
        // gives 20 frames per second.
        float framesPerSecond = CreateImageService.FRAMES_PER_PHOTO / activity.secAnim;
        // The video length follows from the frame count: 60 frames at 20 fps gives 3.0 s. This
        // value both cuts the output with -t and lets the handler turn progress into a percent.
        double seconds = app.videoFrames.size() / framesPerSecond;
        List<String> args = new ArrayList<>(Arrays.asList("-framerate", String.valueOf(framesPerSecond),
                "-i", new File(FileUtil.dir, "frame%05d.jpg").getPath()));
        Bitmap frame = activity.frameAdapter.selectedFrame();
        if (frame != null) {
            File overlay = new File(FileUtil.dir, "overlay.png");
            try (FileOutputStream out = new FileOutputStream(overlay)) {
                // The overlay is scaled to the output size so the overlay filter covers the frames
                // exactly; PNG keeps its transparent areas.
                Bitmap.createScaledBitmap(frame, App.outputWidth, App.outputHeight, true).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            args.addAll(Arrays.asList("-i", overlay.getPath()));
        }
        // -stream_loop -1 repeats the song without end, and the -t limit below stops the output at
        // the frames' length.
        args.addAll(Arrays.asList("-stream_loop", "-1", "-i", app.musicData.path));
        // Input numbering shifts with the overlay. With it, the inputs are frames 0, overlay 1 and
        // music 2; without it, the music is input 1, hence the two sets of -map values.
        if (frame != null) {
            args.addAll(Arrays.asList("-filter_complex", "[0:v][1:v]overlay[v]", "-map", "[v]", "-map", "2:a"));
        } else {
            args.addAll(Arrays.asList("-map", "0:v", "-map", "1:a"));
        }
        final String output = new File(FileUtil.dir, "Birthday4k_" + System.currentTimeMillis() + ".mp4").getPath();
        // -y overwrites a file of the same name, and yuv420p is the pixel format most players
        // accept.
        args.addAll(Arrays.asList("-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-y", output));
        VideoCreateHandler handler = new VideoCreateHandler(activity, output) {
            @Override
            public void showPercent(int percent) {
                DoneClickListener.this.activity.progressDialog.setMessage("Making the video... " + percent + "%");
            }
        };
        handler.seconds = seconds;
        FfmpegRunner.getInstance(activity).execute(args.toArray(new String[0]), handler);
    }
}
