package utils;

import android.content.Context;

// Keeps the application context of the screen that shares (not the screen itself).
public class ContextHelper {
    public static Context context;

    public static void init(Context context) {
        // The application context, so this static field never keeps a screen alive.
        ContextHelper.context = context.getApplicationContext();
    }
}
