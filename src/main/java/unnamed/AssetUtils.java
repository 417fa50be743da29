package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and copies files shipped in assets. */
public class AssetUtils {
    /** The asset as UTF-8 text, or null when it can't be read. */
    public static String readText(Context context, String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(context.getAssets().open(name), out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void copyToFile(Context context, String name, String destPath) throws IOException {
        copy(context.getAssets().open(name), new FileOutputStream(destPath));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
