/*
 * Lifecycle event marking a screen's start step; it carries only the screen.
 */
package unnamed;

import android.app.Activity;

public class ActivityStartEvent extends ActivityEvent {
    public ActivityStartEvent(Activity activity) {
        super(activity);
    }
}
