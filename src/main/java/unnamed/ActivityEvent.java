package unnamed;

import android.app.Activity;

/**
 * A lifecycle step of a screen, posted by Platform.
 */
public abstract class ActivityEvent {
    /**
     * Set once in the constructor; an event never changes which activity it names.
     */
    private final Activity activity;

    protected ActivityEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
