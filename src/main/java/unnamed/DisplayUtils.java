/*
 * Static helpers for the device's music-stream volume and screen brightness. Brightness is set in
 * two places: the global Settings.System value and the current Activity window's attribute. Both
 * changes are posted to the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtils {
	public static void setVolume(Context context, final int vol) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Flag 0 changes the volume without showing the system volume UI.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		Log.e("----", String.valueOf(vol));
	}

	public static int getVolume(Context context) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static int getMaxVolume(Context context) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Any failure returns 0, the same value as SCREEN_BRIGHTNESS_MODE_MANUAL, so an unreadable
	 * mode counts as manual.
	 */
	private static int getBrightnessMode(Context context) {
		try {
			return Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Brightness is on a 0 to 255 scale. The fallback of 255 is the maximum.
	 */
	public static int getBrightness(Context context) {
		try {
			return Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			// Screen brightness not found.
			return 255;
		}
	}

	/**
	 * Writing Settings.System needs the WRITE_SETTINGS grant. Without it the exception is only
	 * printed.
	 */
	private static void setBrightnessMode(int value, Context context) {
		try {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setBrightness(Context context, int value) {
		try {
			Settings.System.putInt(
					context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * context must be an Activity, or the cast in the posted Runnable throws on the main thread.
	 * Window changes must happen on the UI thread, so the work is posted to the main looper.
	 */
	public static void setWindowBrightness(final Context context,
			final int brightness) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int brightnessMode = getBrightnessMode(context);
				// While automatic mode is on, the system adjusts brightness on its own. Switching
				// to manual first keeps the written value in effect.
				if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					setBrightnessMode(
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
							context);
				}
				setBrightness(context, brightness);
				Window window = ((Activity) context).getWindow();
				WindowManager.LayoutParams attrs = window.getAttributes();
				// Maps 0 to 255 onto the window's 0.0 to 1.0 range. For example, 128 becomes about
				// 0.502.
				attrs.screenBrightness = brightness / 255f;
				window.setAttributes(attrs);
			}
		});
	}
}
