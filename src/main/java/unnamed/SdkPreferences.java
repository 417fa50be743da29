/*
 * Wraps one private SharedPreferences file with typed save and get helpers. The file is opened in
 * a static initializer from the Platform context, so that context must be available when the class
 * first loads. Every save commits synchronously. The Context parameters are never read, and the
 * overloads without one forward to them with null. Most getters catch exceptions, such as a value
 * stored under another type, and return the default. getBoolean(String, boolean) and
 * getInt(String, int) read directly instead.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrotra.lib.modules.Platform;

public class SdkPreferences {

	/**
	 * Shared by every method and assigned once at class load.
	 */
	private static SharedPreferences PREFS;

	static {
		PREFS = Platform.getInstance().getContext()
				.getSharedPreferences("rgbvrsdk_config", Context.MODE_PRIVATE);
	}

	/**
	 * The context argument is ignored; commit writes before returning.
	 */
	public static void saveString(Context context, String key, String value) {
		SharedPreferences.Editor edit = PREFS.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Returns null for an absent key or when the read fails.
	 */
	public static String getString(Context context, String key) {
		String result = null;
		try {
			result = PREFS.getString(key, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String readString(Context context, String key) {
		return getString(context, key);
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		String result = defaultValue;
		try {
			result = PREFS.getString(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor edit = PREFS.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		boolean result = defaultValue;
		try {
			result = PREFS.getBoolean(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void saveLong(Context context, String key, long value) {
		SharedPreferences.Editor edit = PREFS.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static long getLong(Context context, String key, long defaultValue) {
		long result = defaultValue;
		try {
			result = PREFS.getLong(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void saveInt(Context context, String key, int value) {
		SharedPreferences.Editor edit = PREFS.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void saveInt(String key, int value) {
		SharedPreferences.Editor edit = PREFS.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		int result = defaultValue;
		try {
			result = PREFS.getInt(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// ---------------- 以下是非Context参数的方法
	public static void saveString(String key, String value) {
		SharedPreferences.Editor edit = PREFS.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static String getString(String key) {
		String result = null;
		try {
			result = PREFS.getString(key, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Passes null as the unused context, so the default applies on a missing key or a failed read.
	 */
	public static String getString(String key, String defaultValue) {
		return getString(null, key, defaultValue);
	}

	public static void saveBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = PREFS.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * Reads without a try, so a stored non-boolean value throws here instead of yielding the
	 * default.
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		return PREFS.getBoolean(key, defaultValue);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(null, key, false);
	}

	public static void saveLong(String key, long value) {
		SharedPreferences.Editor edit = PREFS.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static long getLong(String key, long defaultValue) {
		return getLong(null, key, defaultValue);
	}

	public static long getLong(String key) {
		// Absent keys read as 0 here, just as getBoolean(String) falls back to false.
		return getLong(null, key, 0);
	}

	public static int getInt(String key) {
		return getInt(null, key, 0);
	}

	public static int getInt(String key, int defaultValue) {
		return PREFS.getInt(key, defaultValue);
	}

}
