package unnamed;

import android.content.Context;
import android.util.Log;

/** Holds the application-wide SDK set-up; the first init wins, later ones are ignored. */
public class ThirdPartySdk {
    private static SdkConfig config;

    public static synchronized void init(Context context, SdkConfig sdkConfig) {
        // Only the first call stores its config and logs; every later call returns here, whatever
        // config it brings.
        if (config != null) {
            return;
        }
        config = sdkConfig;
        if (SdkConfig.isLogEnabled()) {
            Log.i("ThirdPartySdk", "init " + sdkConfig.getAppId());
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
