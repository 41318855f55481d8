/*
 * Lets a fragment use the frames error handling through its host activity, which must already be
 * attached.
 */
package o;

import androidx.fragment.app.Fragment;

public class MusicErrorListener extends FramesErrorListener {
    public MusicErrorListener(Fragment fragment) {
        super(fragment.getActivity());
    }
}
