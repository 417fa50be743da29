// Stand-in for Baidu's logging helper (not served): writes to the Android log.
package com.baidu.android.common.logging;

public final class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg == null ? "null" : msg);
    }
}
