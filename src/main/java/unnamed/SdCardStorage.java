/*
 * Locates the app's folder on external storage and keeps Java-serialized objects in files. Reads
 * and writes each come in a stream form and a path form. The path forms open the file and close it
 * in finally, while the stream forms leave closing to the caller. Failures are reported by return
 * value: reads give null and writes give false. The gzip flag used to read a file must match the
 * one used to write it.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The app's folder on external storage, and serialized objects kept in files (gzipped on request).
 */
public class SdCardStorage {
    /**
     * Empty by default, so getRootPath returns the external storage root itself until setRootDir
     * is called.
     */
    private static String rootDir = "";

    public static void setRootDir(String dir) {
        rootDir = dir;
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's folder, ending with a separator.
     */
    public static String getRootPath() {
        return new File(Environment.getExternalStorageDirectory(), rootDir).getAbsolutePath() + File.separator;
    }

    /**
     * The object read from the stream, or null when it cannot be read.
     */
    public static Object readObject(InputStream in, boolean isGzip) {
        try {
            // The ObjectInputStream is not closed here, so the given stream stays open for the
            // caller.
            return new ObjectInputStream(isGzip ? new GZIPInputStream(in) : in).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static Object readObject(String path, boolean isGzip) {
        File file = new File(path);
        // A missing path or a directory returns null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readObject(in, isGzip);
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean writeObject(OutputStream out, Object obj, boolean isGzip) {
        try {
            // The gzip stream is kept so it can be finished; flushing the object stream alone does
            // not write the compressed trailer.
            GZIPOutputStream gzip = isGzip ? new GZIPOutputStream(out) : null;
            ObjectOutputStream objectOut = new ObjectOutputStream(isGzip ? gzip : out);
            objectOut.writeObject(obj);
            objectOut.flush();
            if (gzip != null) {
                // finish completes the gzip data without closing out, which remains the caller's
                // to close.
                gzip.finish();
            }
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * Creates the folders on the way; false when the file cannot be written.
     */
    public static boolean writeObject(String path, Object obj, boolean isGzip) {
        File file = new File(path);
        // Creates any missing parent folders before the file is opened.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return writeObject(out, obj, isGzip);
        } catch (Exception e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Errors on close are ignored, so they do not change the result already returned.
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
