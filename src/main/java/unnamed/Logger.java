package unnamed;

import android.util.Log;

/**
 * The platform's log, on top of Logger2.
 */
public class Logger extends Logger2 {
    private static final String TAG = "Platform";

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        info(TAG, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void printException(Throwable e) {
        logException(e);
    }
}
