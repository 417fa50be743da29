/*
 * Lifecycle event marking a screen's destroy step; it carries only the screen.
 */
package unnamed;

import android.app.Activity;

public class ActivityDestroyEvent extends ActivityEvent {
    public ActivityDestroyEvent(Activity activity) {
        super(activity);
    }
}
