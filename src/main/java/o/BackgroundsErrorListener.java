/*
 * Errors when loading backgrounds get exactly the handling FramesErrorListener gives.
 */
package o;

import android.app.Activity;

public class BackgroundsErrorListener extends FramesErrorListener {
    public BackgroundsErrorListener(Activity activity) {
        super(activity);
    }
}
