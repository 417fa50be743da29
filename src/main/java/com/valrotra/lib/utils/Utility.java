/*
 * Static helpers used across the app: tap debouncing, number and size formatting, dp/px
 * conversion, network checks, JPEG compression, content-URI path resolution, channel lookup and
 * bitmap saving. Compression flows tryCompress → compress → rotateBitmap → getExifOrientation and
 * writes into a new file under the folder that insureDirs stores in home. Network checks and the
 * channel lookup take their context from the activity held by AppContextManager, and getChannel
 * caches the channel in PreferenceStore under ChannelId.
 */
package com.valrotra.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.valrotra.show.R;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.show.activities.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.AppContextManager;
import unnamed.AppLogger;
import unnamed.PreferenceStore;

public class Utility {
    /**
     * Time in ms of the previous isDoubleClick call, shared by every caller; it starts at 0, so
     * the first call is never a double click.
     */
    private static long lastClickTime;
    private static String dir = "/ValrotraFleuret/images";
    /**
     * Set by insureDirs and read by createImageFile; null until insureDirs has run.
     */
    private static File home;

    /**
     * Every call resets the timestamp, so with interval 500, taps 300 ms apart give false, true,
     * true: a steady run of fast taps keeps counting as double clicks.
     */
    public static boolean isDoubleClick(long interval) {
        boolean isDoubleClick = false;
        if (System.currentTimeMillis() - lastClickTime > interval) {
            isDoubleClick = false;
            lastClickTime = System.currentTimeMillis();
        } else {
            isDoubleClick = true;
            lastClickTime = System.currentTimeMillis();
        }
        return isDoubleClick;
    }

    /**
     * 格式化为带千分位、保留两位小数的字符串
     */
    public static <T> String cancelScience(T score) {
        // Example: 1234567.891 gives "1,234,567.89"; score must be a Number, otherwise
        // DecimalFormat.format throws IllegalArgumentException.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(score);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 3, 10.2 dp is 30.6 +
     * 0.5 = 31.1, giving 31.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding: 100 px at density 3 is 33.33 + 0.5, giving 33.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);// 睡眠ms 毫秒
        } catch (Exception e) {
            // Restores the interrupt flag that Thread.sleep cleared, so callers can still see the
            // interruption.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * Truncates to two decimals rather than rounding: 1,000,000 bytes is 0.9537 MB, times 100 is
     * 95, so "0.95"; 1,572,864 bytes gives "1.5" because trailing zeros are dropped.
     */
    public static String byte2mb(long b) {
        float mb = b / 1024f / 1024f;
        int mb_two = (int) (mb * 100);
        mb = mb_two / 100f;
        return mb + "";
    }

    /**
     * Same truncation: 1023 bytes gives "0.99".
     */
    public static String byte2kb(long b) {
        float kb = b / 1024f;
        int kb_two = (int) (kb * 100);
        kb = kb_two / 100f;
        return kb + "";
    }

    /**
     * 获取当前连接的网络类型
     */
    public static String getNetWork() {
        // No active network, or any type besides mobile and Wi-Fi, leaves "unknown".
        ConnectivityManager conn = (ConnectivityManager) AppContextManager.getInstance().getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        String concunicationType = "unknown";
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            concunicationType = "mobile";
        } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            concunicationType = "wifi";
        }

        return concunicationType;
    }

    /**
     * 判断当前是否有网络
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager conn = (ConnectivityManager) AppContextManager.getInstance().getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return networkInfo != null ? networkInfo.isConnectedOrConnecting() : false;
    }

    /**
     * Creates dir under the external storage root when it is missing and stores the folder in
     * home.
     */
    private static void insureDirs() {
        File sdcard = Environment.getExternalStorageDirectory();
        String root = sdcard.getAbsolutePath();
        File dirFile = new File(root, dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        home = dirFile;
    }

    private static File createImageFile() {
        insureDirs();
        // The UUID name keeps outputs from overwriting each other; only a path is made here, and
        // compress creates the file when it writes.
        String imageFileName = UUID.randomUUID().toString() + ".jpeg";
        return new File(home, imageFileName);
    }

    /**
     * A missing source throws RuntimeException before any callback. If compress fails it calls
     * onFailure and rethrows, so onSuccess is reached only after the file is written; callback may
     * be null.
     */
    public static void tryCompress(CompressCallback callback, String imagePath, int quality, float maxWidth, float minWidth, int maxSize, boolean optimize) {

        File image = new File(imagePath);
        if (!image.exists()) {
            throw new RuntimeException("image file not exists:"
                    + image.getPath());
        }
        File compressedImage = createImageFile();
        Utility.compress(callback, image, compressedImage, quality, maxWidth,
                minWidth, maxSize, true);
        if (callback != null) {
            callback.onSuccess(compressedImage);
        }
    }

    public interface CompressCallback {
        public void onSuccess(File compressedImage);

        public void onFailure(Exception e);
    }

    /**
     * 利用BitmapFactory压缩图片
     *
     * @param rawImage   需要压缩的图片
     * @param newImage   压缩后保存到的图片
     * @param quality    图片质量0-100
     * @param maxSizeKb  图片的最大Kb，大于0时逐步降低质量直至不超过该值
     * @param rotateByExif 是否按EXIF方向旋转图片
     */
    public static void compress(CompressCallback callback, File rawImage, File newImage, int quality, float maxOrX, float exactOrY, int maxSizeKb, boolean rotateByExif) {
        try {
            // inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inSampleSize = 2;
            newOpts.inJustDecodeBounds = false;
            Bitmap srcImage = BitmapFactory.decodeFile(rawImage.getAbsolutePath(),
                    newOpts);

            // Rotation is baked into the pixels because Bitmap.compress writes no EXIF orientation
            // into its output.
            if (rotateByExif) {
                srcImage = rotateBitmap(rawImage.getAbsolutePath(), srcImage);
            }

            ByteArrayOutputStream os = new ByteArrayOutputStream();

            srcImage.compress(Bitmap.CompressFormat.JPEG, quality, os);// 压缩

            if (maxSizeKb > 0) {

                int options = 100;
                // Size is compared in whole KB, so 200 KB plus 1023 bytes still counts as 200.
                // Each pass re-encodes at 90, 80, ... 0 regardless of quality: a 350 KB first pass
                // with maxSizeKb 200 tries 90, then 80, and stops at the first result of 200 KB or
                // less. If quality 0 is still too large, that output is kept, and options reaching
                // -10 ends the loop.
                while (options >= 0 && os.size() / 1024 > maxSizeKb) {
                    options -= 10;
                    if (options >= 0) {
                        os.reset();
                        srcImage.compress(Bitmap.CompressFormat.JPEG, options, os);
                    }
                }
            }

            // The bitmap is freed once encoding is done; only the bytes buffered in os are written
            // to newImage.
            srcImage.recycle();
            FileOutputStream fos = new FileOutputStream(newImage);
            try {
                os.writeTo(fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // A failure anywhere above, including a null bitmap from decodeFile, reaches the
            // callback first and is then rethrown wrapped in RuntimeException.
            AppLogger.error("tag", "PhotoHelper.compressImage error");
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e);
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * When a turned copy is made, the input bitmap is recycled and must not be used again; for
     * normal or unknown orientation, or when the copy runs out of memory, the input is returned as
     * is.
     */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        try {
            int exif = getExifOrientation(path);
            if (exif != ExifInterface.ORIENTATION_NORMAL) {
                Matrix matrix = new Matrix();
                // ROTATE_270 is written as -90. The flip cases add postScale(-1, 1), a horizontal
                // mirror after the rotation: 180° plus mirror gives a vertical flip, and ±90° plus
                // mirror gives transpose and transverse.
                switch (exif) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.setRotate(90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.setRotate(180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.setRotate(-90);
                        break;

                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.setScale(-1, 1);
                        break;

                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;

                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;

                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;

                    default:
                        // 未知方向
                        return bitmap;
                }

                try {
                    // The full source rectangle is transformed, so width and height swap for the
                    // 90° cases; filter true smooths the resampling.
                    Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    return oriented;
                } catch (java.lang.OutOfMemoryError e) {
                    AppLogger.error("tag", "rotateBitmap error");
                    e.printStackTrace();
                }

            }
        } catch (IOException e) {
            AppLogger.error("tag", "rotateBitmap error");
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Looks up ExifInterface, its String constructor, getAttributeInt and TAG_ORIENTATION by
     * reflection. Any failure, including an unreadable file, is logged and leaves
     * ORIENTATION_NORMAL; a missing tag gives the same value through the default argument.
     */
    @SuppressLint("NewApi")
    private static int getExifOrientation(String filepath) throws IOException {
        int degree = ExifInterface.ORIENTATION_NORMAL;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                Class<?> clazz = Class.forName("android.media.ExifInterface");
                Constructor<?> exifConstructor = clazz.getConstructor(String.class);
                Object exif = exifConstructor.newInstance(filepath);
                Method getAttributeInt = clazz.getMethod("getAttributeInt", String.class, int.class);
                Field tagOrientationField = clazz.getField("TAG_ORIENTATION");

                String tagOrientation = (String) tagOrientationField.get(null);

                degree = (Integer) getAttributeInt.invoke(exif, tagOrientation, ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (Exception ex) {
            Log.e("tag", "getExifOrientation error");
            ex.printStackTrace();
        }

        return degree;
    }

    /**
     * 4.4以上获取照片地址
     */
    @SuppressLint("NewApi")
    public static String getPathFromUri4kitkat(final Context context, final Uri uri) {
        // Only file URIs, content URIs and document URIs from the three known providers give a
        // path; other schemes, other providers and non-primary storage volumes give null.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id like "primary:DCIM/a.jpg" splits into the volume and the relative path,
                // giving <external root>/DCIM/a.jpg.
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }

            }

            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Newer providers give "raw:" plus the path, or other ids that are no download row.
                if (id.startsWith("raw:")) return id.substring(4);
                if (!TextUtils.isDigitsOnly(id)) return null;
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                return getDataColumn(context, contentUri, null, null);

            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id like "image:42" selects the Images table and row _ID 42; video and audio
                // map to their own tables.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    AppLogger.debug("tag", "isMediaDocument  imge");
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = MediaStore.Images.ImageColumns._ID + "=?";
                final String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns _data from the first matched row, or null when there is no cursor or no row; a
     * provider without that column makes getColumnIndexOrThrow throw. The cursor is closed on
     * every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        AppLogger.debug("tag", "uri--uri--->" + uri.toString());
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                String path = cursor.getString(index);
                AppLogger.debug("tag", "path-path-->" + path);
                return path;
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Matches the authority exactly; a URI without one gives false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {

        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {

        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {

        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Order: the ChannelId preference, then the APK's META-INF entry, then "developer-default".
     * Only a result from the APK is saved, so without an entry the APK is scanned again on every
     * call.
     */
    public static String getChannel() {

        String ChannelName = PreferenceStore.getString(AppContextManager.getInstance().getActivity(), "ChannelId");

        if (TextUtils.isEmpty(ChannelName)) {
            ChannelName = getChannelByMETAINF();

            if (TextUtils.isEmpty(ChannelName)) {
                ChannelName = "developer-default";
            } else {
                PreferenceStore.putString(AppContextManager.getInstance().getActivity(), "ChannelId", ChannelName);
            }
        }
        return ChannelName;
    }

    private static String getChannelByMETAINF() {
        // Scans the installed APK as a zip and stops at the first entry whose name starts with
        // META-INF/mtchannel; a read error leaves ret empty.
        String sourceDir = AppContextManager.getInstance().getActivity().getApplicationInfo().sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/mtchannel")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Keeps what follows the first underscore: "META-INF/mtchannel_abc_1" gives "abc_1". No
        // entry, or a name without an underscore, splits into one part and gives an empty string.
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length() + 1);
        }

        return "";
    }

    /**
     * error_code is matched as a substring of the error_user_not_login text, so an empty code
     * always matches. On a match, this activity and those below it in the task with the same
     * affinity are finished, and LoginActivity is started through BaseActivity.
     */
    public static void loginInvalid(Activity activity, String error_code) {
        if (activity.getResources().getString(R.string.error_user_not_login).contains(error_code)) {
            activity.finishAffinity();
            BaseActivity.postStartActivity(LoginActivity.class);
        }
    }

    /**
     * Writes the bitmap as a JPEG to path, creating its folder; false when it cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A failed mkdirs shows up as the FileNotFoundException caught below.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns Bitmap.compress's own success flag; errors while closing are ignored.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Adds a random query parameter so the page is fetched afresh instead of from the cache.
     */
    public static String randomUrl(String url) {
        return url + (url.contains("?") ? "&" : "?") + "random=" + UUID.randomUUID().toString();
    }
}
