/*
 * Started service that downloads one file from the "path" extra into the app's external files
 * directory, naming it after the "apkName" extra plus a "temp" suffix. The target is checked to
 * resolve inside that directory before any transfer begins. The xUtils callback keeps a finished
 * file only if it is over 5 MB, renaming it without the suffix, and deletes it otherwise. The
 * service stops itself on a null intent, missing storage, an invalid name, a failure, an unknown
 * length or completion.
 */
package com.valrotra.show.net.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();

    private String downloadPath;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, TAG + "onStartCommand");
        if (intent != null) {
            String downloadUrl = intent.getStringExtra("path");
            String apkName = intent.getStringExtra("apkName");
            File dir = getExternalFilesDir(null);
            if (dir == null) {
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            // For apkName "app.apk" the target is "<dir>/app.apktemp"; a missing extra gives
            // "nulltemp".
            downloadPath = dir.getPath() + "/"+ apkName + "temp";
            // Canonical resolution catches names such as "../x" that would land outside dir.
            if (!isInsideDir(dir, downloadPath)) {
                Log.e(TAG, "invalid apk name, stop DownloadService!");
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            if (downloadUrl != null) {
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.download(downloadUrl, downloadPath, true, true, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Log.e(TAG, "success download apk!");
                        File file = new File(downloadPath);
                        // Keep only downloads larger than 5 MB, dropping the "temp" suffix
                        if (file.length() > 5 * 1024 * 1024) {
                            // The size limit above is 5,242,880 bytes; cutting four characters
                            // turns ".../app.apktemp" into ".../app.apk".
                            file.renameTo(new File(file.getPath().substring(0, file.getPath().length() - 4)));
                        } else {
                            file.delete();
                        }
                        stopSelf();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Log.e(TAG, "failure  download apk!" + msg);
                        stopSelf();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Log.e(TAG, total+ "----" + current);
                        // A total of -1 means the reply gave no length, so the service stops
                        // itself.
                        if (total == -1) {
                            Log.e(TAG, "total is null! downloadSevice is error, stop DownloadService!");
                            stopSelf();
                        }
                    }
                });
            }
        } else {
            Log.e(TAG, "service is user stop!!");
            stopSelf();
        }

        // Service's default return is START_STICKY, so the system may restart it with a null
        // intent, which the else branch answers by stopping.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "service is destroy.");
        super.onDestroy();
    }

    private static boolean isInsideDir(File dir, String path) {
        try {
            // The trailing separator keeps a sibling like "files2" from passing as inside "files";
            // an IOException counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
