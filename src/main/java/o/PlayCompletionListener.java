/*
 * MediaPlayer calls this when playback reaches the end. It only sets the activity's playButton
 * image back to the play drawable and does nothing to the player.
 */
package o;

import android.media.MediaPlayer;

import tortavel.birthday4k.video.maker.R;
import tortavel.birthday4k.video.maker.Share_Music_Activity;

// The song has ended: the play icon shows again.
public class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    public Share_Music_Activity activity;

    public PlayCompletionListener(Share_Music_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.playButton.setImageResource(R.drawable.play);
    }
}
