/*
 * Lifecycle event marking a screen's resume step; it carries only the screen.
 */
package unnamed;

import android.app.Activity;

public class ActivityResumeEvent extends ActivityEvent {
    public ActivityResumeEvent(Activity activity) {
        super(activity);
    }
}
