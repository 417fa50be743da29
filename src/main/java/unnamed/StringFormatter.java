package unnamed;

import com.valrotra.lib.modules.Platform;

/**
 * Fills format strings, given as text or as string resources of the running app.
 */
public class StringFormatter {

    public static String format(String format, Object... args) {
        // Formats with the default locale.
        return String.format(format, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getString(int resId, Object... args) {
        // Without args the resource comes back as is, so a literal % is not read as a format.
        if (args.length == 0) {
            return Platform.getInstance().getContext().getString(resId);
        }
        return Platform.getInstance().getContext().getString(resId, args);
    }
}
