/*
 * Carries an app id for one SDK set-up and a log switch that is static, so one setLogEnabled call
 * applies to every instance and to ThirdPartySdk's init logging.
 */
package unnamed;

import android.content.Context;

/** Settings handed to ThirdPartySdk; the log switch is process-wide. */
public class SdkConfig {
    private static boolean logEnabled;
    private String appId;

    public static void setLogEnabled(Context context, boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
