/*
 * Opens the system package installer for the APK at the given path, but only on the first two
 * calls ever. A counter kept as a string under "installCount" in SdkPreferences decides this and
 * grows by one on every call, whether or not the installer opens.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class ApkInstaller {
	public static boolean installApk(Context context, String path) {
		File file = new File(path);
		String count = SdkPreferences.getString(context, "installCount");
		// On first use the key is seeded with "1", so the parse below never sees null.
		if (count == null) {
			SdkPreferences.saveString(context, "installCount", "1");
			count = SdkPreferences.getString(context, "installCount");
		}
		int nextCount = Integer.parseInt(SdkPreferences.getString(context, "installCount"));
		nextCount++;
		SdkPreferences.saveString(context, "installCount", String.valueOf(nextCount));
		Log.e("InstallUtil", "installCount " + nextCount);
		// count is the value from before the increment. Traced: the first call reads 1 and stores
		// 2, the second reads 2 and stores 3, and both start the installer. The third reads 3 and
		// returns false, as does every later call.
		if (Integer.parseInt(count) < 3) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}
		return false;
	}
}
