package unnamed;

import android.app.Activity;

/** Runs before a screen's onCreate: window set-up and the one-time SDK set-up. */
public class ActivityInitializer {
    public static void init(Activity activity) {
        WindowHelper.setupWindow(activity);
        // The SDK is set up once per process, with the package name as app id; window set-up runs
        // for every screen.
        if (!ThirdPartySdk.isInitialized()) {
            SdkConfig config = new SdkConfig();
            config.setAppId(activity.getPackageName());
            ThirdPartySdk.init(activity, config);
        }
    }
}
