/*
 * Static logging helpers that forward to android.util.Log at one level each. They write only while
 * the enabled flag is set, and they drop null messages without logging anything.
 */
package unnamed;

import android.util.Log;

public class BaseLogger {
	/**
	 * Starts true and no method shown changes it, so each call with a non-null msg reaches Log.
	 */
	private static boolean enabled = true;

	public static void info(String tag, String msg) {
		if (enabled) {
			if (msg != null) {
				Log.i(tag, msg);
			}
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			if (msg != null) {
				Log.d(tag, msg);
			}
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			if (msg != null) {
				Log.e(tag, msg);
			}
		}
	}

	public static void verbose(String tag, String msg) {
		if (enabled) {
			if (msg != null) {
				Log.v(tag, msg);
			}
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			if (msg != null) {
				Log.w(tag, msg);
			}
		}
	}
}
