package tortavel.birthday4k.video.maker.system;

import android.app.Application;

import common.MusicInfo;

public class App extends Application {
    public static App instance;
    // the size of the videos the app makes
    public static int outputWidth = 480, outputHeight = 480;
    // the song of the single-photo video
    public MusicInfo audio;
    // the music chosen for the video maker
    public MusicInfo musicData;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
