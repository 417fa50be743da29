// Stand-in for xUtils (not served): HttpUtils.download fetches a URL into a file on a background thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. With autoResume an existing target is continued with a Range request
     * (416: it is complete already).
     * autoRename (taking the server's file name) is not done: the file stays at target.
     */
    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // onStart runs at once on the calling thread, and nothing is returned, so a download
        // cannot be cancelled; xUtils' download returns an HttpHandler for that.
        callBack.onStart();
        // Each download gets its own new thread here, not xUtils' shared executor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    long have = autoResume && file.exists() ? file.length() : 0;
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    if (have > 0) {
                        c.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    final int status = c.getResponseCode();
                    if (status == 416 && have > 0) {
                        c.disconnect();
                        done(callBack, file, status);
                        return;
                    }
                    if (status >= 300) {
                        c.disconnect();
                        fail(callBack, new HttpException(status, c.getResponseMessage()));
                        return;
                    }
                    boolean append = status == HttpURLConnection.HTTP_PARTIAL;
                    long start = append ? have : 0;
                    long length = c.getContentLength();
                    long total = length < 0 ? -1 : start + length;
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = c.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    long current = start, told = 0;
                    byte[] buf = new byte[8192];
                    try {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            // Progress goes out at most every 200 ms here; xUtils' RequestCallBack
                            // defaults to 1000 ms and lets the rate be set.
                            if (System.currentTimeMillis() - told > 200) {
                                told = System.currentTimeMillis();
                                loading(callBack, total, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                        c.disconnect();
                    }
                    loading(callBack, total, current);
                    done(callBack, file, status);
                } catch (Exception e) {
                    fail(callBack, new HttpException(e));
                }
            }
        }, "HttpUtils-download").start();
    }

    private void loading(final RequestCallBack<File> callBack, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void done(final RequestCallBack<File> callBack, File file, int status) {
        final ResponseInfo<File> info = new ResponseInfo<File>(file, status);
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void fail(final RequestCallBack<File> callBack, final HttpException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}
