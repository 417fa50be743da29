package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Window set-up shared by every screen: no title bar, keyboard hidden until a field is touched. */
public class WindowHelper {
    public static void setupWindow(Activity activity) {
        // Must run before the activity sets its content view; after that, requestWindowFeature
        // throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
