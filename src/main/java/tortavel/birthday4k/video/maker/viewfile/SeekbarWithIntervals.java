/*
 * Stacks a row of labels above a SeekBar in a vertical layout. setIntervals rebuilds the labels,
 * one equal-width label per interval, and sets the bar's maximum so each step of progress lands on
 * one label, read as an index into the given list.
 */
package tortavel.birthday4k.video.maker.viewfile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

// A seek bar that stops at the given intervals, their labels above it.
public class SeekbarWithIntervals extends LinearLayout {
    public LinearLayout labels;
    public SeekBar seekBar;

    public SeekbarWithIntervals(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labels = new LinearLayout(context);
        seekBar = new SeekBar(context);
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIntervals(List<String> intervals) {
        labels.removeAllViews();
        for (String interval : intervals) {
            TextView label = new TextView(getContext());
            label.setText(interval);
            label.setGravity(Gravity.CENTER);
            // Zero width with weight 1 gives every label an equal share of the row, so the labels
            // line up with the bar's evenly spaced steps.
            labels.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The maximum is count − 1, so five intervals give progress 0–4, matching the list
        // indices.
        seekBar.setMax(intervals.size() - 1);
    }

    public SeekBar getSeekbar() {
        return seekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
