package tortavel.birthday4k.video.maker.system;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import common.ImageItem;
import common.MusicInfo;
import common.ThemeData;

public class App extends Application {
    /**
     * Set in onCreate, before any screen or service runs.
     */
    public static App instance;
    // the size of the videos the app makes
    public static int outputWidth = 480, outputHeight = 480;
    // set to stop the video maker's frames
    public static volatile boolean cancelCreation;
    // the song of the single-photo video
    public MusicInfo audio;
    // the music of the video maker, chosen (isMusicSelected) or the theme's
    public MusicInfo musicData;
    public boolean isMusicSelected;
    // the video maker's photos, its frames in order, how many frames to make, the theme, seconds a photo
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public ArrayList<String> videoFrames = new ArrayList<>();
    /**
     * Integer.MAX_VALUE means no limit on frames.
     */
    public int frameLimit = Integer.MAX_VALUE;
    /**
     * The first theme is the default.
     */
    public ThemeData currentTheme = ThemeData.values()[0];
    public float imageDuration = 2.0f;
    public boolean isEditing;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getSelectedTheme() {
        // CreateImageService turns this name back into the theme with ThemeData.valueOf.
        return currentTheme.name();
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android this list holds only the app's own services, which is enough for this
        // check.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(service.getName())) return true;
        }
        return false;
    }
}
