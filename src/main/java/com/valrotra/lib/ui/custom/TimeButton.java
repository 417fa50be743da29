/*
 * Counts down on a disabled button once a second, then restores it: startTiming saves the current
 * text and arms the counter, and tick re-posts itself through the view's handler until the counter
 * runs out.
 */
package com.valrotra.lib.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Send-code button: startTiming disables it for 60 s, showing the seconds left, then restores its text. */
public class TimeButton extends Button {
    private static final int SECONDS = 60;
    private int secondsLeft;
    private CharSequence label;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                // Shows the value before decrementing it, so 60 runs show 60s down to 1s and the
                // 61st run restores the label.
                setText(secondsLeft-- + "s");
                postDelayed(this, 1000);
            } else {
                setText(label);
                setEnabled(true);
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTiming() {
        if (secondsLeft > 0) {
            return;
        }
        label = getText();
        secondsLeft = SECONDS;
        setEnabled(false);
        tick.run();
    }
}
