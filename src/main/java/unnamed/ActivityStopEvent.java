/*
 * Lifecycle event marking a screen's stop step; it carries only the screen.
 */
package unnamed;

import android.app.Activity;

public class ActivityStopEvent extends ActivityEvent {
    public ActivityStopEvent(Activity activity) {
        super(activity);
    }
}
