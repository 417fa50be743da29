package unnamed;

import android.content.Context;

/**
 * SdkPreferences under the name some callers use.
 */
public class PreferenceStore extends SdkPreferences {
    /**
     * Stores under the same keys as SdkPreferences.saveString.
     */
    public static void putString(Context context, String key, String value) {
        saveString(key, value);
    }
}
