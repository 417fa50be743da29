/*
 * Shrinks an image in two decoding passes on a new thread. The first pass reads only the bounds to
 * pick a power-of-two sample size. The second decodes the reduced bitmap and saves it as a JPEG at
 * quality 80. Success and failure are both posted to the context's main looper, so the listener
 * runs on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Scales an image file down towards a size and writes it as JPEG, off the main thread; the result comes back on it. */
public class ImageCompressor {

    public interface CompressListener {
        void onCompressSuccess(String outPath);

        void onCompressFailure(Throwable e, String msg);
    }

    public void compress(Context context, final CompressListener listener, final String srcPath,
                         final int reqWidth, final int reqHeight, final String outPath) {
        final Handler main = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(srcPath, options);
                    // Example: a 4000x3000 source with a 1000x700 request steps to 2 (2000x1500)
                    // and then 4 (1000x750). It stops there because 8 would give 500x375, below
                    // the request.
                    options.inSampleSize = 1;
                    // largest power-of-two step that keeps both sides at least the requested size
                    while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                            && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
                    // decodeFile returns null for unreadable or non-image files; throwing here
                    // sends that case to onCompressFailure.
                    if (bitmap == null) {
                        throw new IOException("cannot decode " + srcPath);
                    }
                    try (OutputStream out = new FileOutputStream(outPath)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    main.post(() -> listener.onCompressSuccess(outPath));
                } catch (final Exception e) {
                    // Any failure, including an unwritable outPath, reaches the listener with the
                    // exception's message, which can be null.
                    main.post(() -> listener.onCompressFailure(e, e.getMessage()));
                }
            }
        }).start();
    }
}
