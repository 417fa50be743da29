package unnamed;

/**
 * SdkPreferences under the name some callers use.
 */
public class PrefsUtils extends SdkPreferences {
    /**
     * The same as saveInt, with the same keys and storage as SdkPreferences.
     */
    public static void putInt(String key, int value) {
        saveInt(key, value);
    }
}
