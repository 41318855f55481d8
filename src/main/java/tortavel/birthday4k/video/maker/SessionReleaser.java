package tortavel.birthday4k.video.maker;

import android.app.Activity;

// Leaves the screen in front (a BaseActivity).
public class SessionReleaser {
    public static Activity current;

    public static void release() {
        // Clearing after finish makes a second call do nothing and stops the screen being held.
        if (current != null) current.finish();
        current = null;
    }
}
