// Stand-in for the GeTui push SDK (not served): there is no push service here, so nothing is pushed.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    /** Binding an alias works only once initialized. */
    public boolean bindAlias(Context context, String alias) {
        return initialized;
    }
}
