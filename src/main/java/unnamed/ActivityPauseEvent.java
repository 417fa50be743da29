/*
 * Lifecycle event marking a screen's pause step; it carries only the screen.
 */
package unnamed;

import android.app.Activity;

public class ActivityPauseEvent extends ActivityEvent {
    public ActivityPauseEvent(Activity activity) {
        super(activity);
    }
}
