/*
 * Renders the video maker's frames on a background thread. Each start raises the run counter, so
 * an older thread sees thisRun != run at its next frame and stops. Only the newest run sets
 * isFinished and stops the service. Every photo is first fitted to App.outputWidth ×
 * App.outputHeight. Each transition is drawn on one reused bitmap and written as a JPEG named
 * after its index in app.videoFrames, so file names follow list order. isFinished and
 * app.videoFrames are the state that other code can read while rendering goes on.
 */
package tortavel.birthday4k.video.maker.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import common.FileUtil;
import common.ImageItem;
import common.ThemeData;
import tortavel.birthday4k.video.maker.system.App;

// Makes the video maker's frames: 30 of the theme's transition from each photo to the next, written as JPEG files
// whose paths go into app.videoFrames in order; stops when App.cancelCreation is set or app.frameLimit is reached.
public class CreateImageService extends Service {
    /**
     * n photos give 30 × (n − 1) frames: four photos give 90.
     */
    public static final int FRAMES_PER_PHOTO = 30;
    /**
     * Volatile because the worker thread writes it and other threads read it.
     */
    public static volatile boolean isFinished = true;
    public static volatile int run;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // valueOf throws if the extra is missing or names no ThemeData constant.
        final ThemeData theme = ThemeData.valueOf(intent.getStringExtra("selected_theme"));
        // Each start gets a new number, which its thread keeps as thisRun.
        final int thisRun = ++run;
        isFinished = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                makeFrames(theme, thisRun);
                // A superseded run leaves isFinished and the service to the run that replaced it.
                if (thisRun == run) {
                    isFinished = true;
                    stopSelf();
                }
            }
        }).start();
        // A killed service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    public static boolean stopped(App app, int thisRun) {
        // With frameLimit 45 and four photos, rendering stops after 45 frames, partway through the
        // second transition.
        return App.cancelCreation || thisRun != run || app.videoFrames.size() >= app.frameLimit;
    }

    public void makeFrames(ThemeData theme, int thisRun) {
        App app = App.instance;
        // A copy, so changes to the selection during rendering do not disturb the loop.
        ArrayList<ImageItem> images = new ArrayList<>(app.selectedImages);
        FileUtil.dir.mkdirs();
        // One frame bitmap serves every frame: it is drawn and compressed before the next one is
        // drawn.
        Bitmap frame = Bitmap.createBitmap(App.outputWidth, App.outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Bitmap from = fitted(images.get(0).path);
        for (int i = 1; i < images.size(); i++) {
            Bitmap to = fitted(images.get(i).path);
            for (int j = 0; j < FRAMES_PER_PHOTO; j++) {
                if (stopped(app, thisRun)) return;
                // Clearing to black keeps areas the theme leaves uncovered from showing the
                // previous frame.
                canvas.drawColor(Color.BLACK);
                // Progress runs from 0 to 1 inclusive: j = 0 gives 0, and j = 29 gives 29/29 = 1.
                theme.drawTransition(canvas, from, to, j / (float) (FRAMES_PER_PHOTO - 1));
                // The index is the number of frames already listed, so the first file is
                // frame00000.jpg. Locale.US keeps the digits ASCII.
                File file = new File(FileUtil.dir, String.format(Locale.US, "frame%05d.jpg", app.videoFrames.size()));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    // A failed write ends this run without listing that frame; isFinished is still
                    // set afterwards.
                    return;
                }
                // The path is listed only after the file is fully written and closed.
                app.videoFrames.add(file.getPath());
            }
            // The fitted target becomes the next source, so each photo is decoded only once.
            from = to;
        }
    }

    // the photo fitted into the video's size, on black
    public static Bitmap fitted(String path) {
        Bitmap photo = BitmapFactory.decodeFile(path);
        Bitmap fitted = Bitmap.createBitmap(App.outputWidth, App.outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fitted);
        canvas.drawColor(Color.BLACK);
        if (photo == null) return fitted; // a photo that is gone or unreadable: black
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio. A 960×480 photo in 480×480 is scaled by 0.5 to 480×240
        // and offset 120 down.
        matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()), new RectF(0, 0, App.outputWidth, App.outputHeight), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(photo, matrix, null);
        return fitted;
    }
}
