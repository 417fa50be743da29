package unnamed;

/**
 * The app's settings store: the same storage and keys as SdkPreferences.
 */
public class Preferences {

    /**
     * put and putString are the same; both write through SdkPreferences.
     */
    public void put(String key, String value) {
        SdkPreferences.saveString(key, value);
    }

    public void putString(String key, String value) {
        SdkPreferences.saveString(key, value);
    }

    public String getString(String key) {
        return SdkPreferences.getString(key);
    }
}
