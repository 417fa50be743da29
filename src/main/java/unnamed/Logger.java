/*
 * Static logging shortcuts: d goes to debug and log to info, under the fixed tag or a given one.
 * Exceptions are written as full stack traces at error level under the fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * The platform's log, on top of BaseLogger.
 */
public class Logger extends BaseLogger {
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

    /**
     * Behaves exactly like logException.
     */
    public static void printException(Throwable e) {
        logException(e);
    }
}
