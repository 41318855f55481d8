/*
 * Errors when loading cakes get exactly the handling FramesErrorListener gives.
 */
package o;

import android.app.Activity;

public class CakeErrorListener extends FramesErrorListener {
    public CakeErrorListener(Activity activity) {
        super(activity);
    }
}
