package utils;

import android.content.Context;

// Keeps the context of the screen that shares.
public class ContextHelper {
    public static Context context;

    public static void init(Context context) {
        ContextHelper.context = context;
    }
}
