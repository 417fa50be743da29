/*
 * Carries one onActivityResult call's request code, result code and returned Intent, which may be
 * null, as in that callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultEvent extends ActivityEvent {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultEvent(Activity activity, int requestCode, int resultCode, Intent data) {
        super(activity);
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
