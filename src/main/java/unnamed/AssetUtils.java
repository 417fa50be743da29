package unnamed;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and copies files shipped in assets. */
public class AssetUtils {
    /** The asset as text, or null when it can't be read. */
    public static String readText(Context context, String name) {
        try {
            // An IOException is printed and turned into null, so callers must handle null.
            return DataUtils.readString(context.getAssets().open(name), false, name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copyToFile(Context context, String name, String destPath) throws IOException {
        // Both streams close even on failure. The destPath file is overwritten, and a failure
        // midway leaves a partial file and throws.
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
