/*
 * Each move of the interval bar sets the activity's secAnim and the app's imageDuration, then
 * shows the new total as mm:ss.
 */
package common;

import android.widget.SeekBar;

import java.util.Locale;

import tortavel.birthday4k.video.maker.Activity_VideoCreator;

// The chosen stop (1 to 4 s, by halves) becomes the seconds each photo shows.
public class IntervalSeekListener implements SeekBar.OnSeekBarChangeListener {
    public Activity_VideoCreator activity;

    public IntervalSeekListener(Activity_VideoCreator activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each step adds half a second: progress 0 gives 1 s, 3 gives 2.5 s, and 6 gives 4 s.
        activity.secAnim = 1 + progress / 2f;
        activity.app.imageDuration = activity.secAnim;
        // The total counts the gaps between photos and truncates to whole seconds: 5 photos at 2.5
        // s give 10 s, shown as "00:10".
        activity.endTime = (int) ((activity.images.size() - 1) * activity.secAnim);
        activity.endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", activity.endTime / 60, activity.endTime % 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
