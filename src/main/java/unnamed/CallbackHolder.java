/*
 * Stores at most one Callback and calls its onDone when dispatched. A later setCallback replaces
 * the earlier one.
 */
package unnamed;

import android.content.Context;

public class CallbackHolder {

    public interface Callback {
        public void onDone();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * If no callback is set, this does nothing. triggerCallback simply forwards here.
     */
    public void dispatchCallback(Context context) {
        if (callback != null) {
            callback.onDone();
        }
    }

    public void triggerCallback(Context context) {
        dispatchCallback(context);
    }
}
