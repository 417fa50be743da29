/*
 * Every UI call is posted to one Handler bound to the main looper, so callers on any thread get
 * ordered, deferred execution on the UI thread. The progress dialog is the only mutable state, and
 * it is touched only inside posted runnables, so show and close take effect in the order they were
 * called. onDump drops any posts still pending, including queued toasts and dialog changes.
 */
package com.valrotra.lib.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valrotra.lib.utils.Utility;

/**
 * Toasts, the progress dialog and main-thread posting for code that may run on any thread.
 */
public class UIHelper extends Module {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    @Override
    protected void onLoad(Parameter params) {
    }

    @Override
    protected void onDump() {
        // A null token removes every pending callback and message of this handler, so runnables
        // that were posted but have not yet run never run.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void post2MainThread(Runnable runnable) {
        // Even from the main thread this queues the runnable rather than running it inline.
        mainHandler.post(runnable);
    }

    public void post2MainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void showToast(final String message) {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                // The context is read from kernel when the runnable runs, not when showToast was
                // called.
                Toast.makeText(kernel.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(int resId) {
        // The string lookup happens on the calling thread, before anything is posted.
        showToast(kernel.getContext().getString(resId));
    }

    /**
     * Shows one progress dialog over the top activity; a second call only changes its message.
     */
    public void showProgressDialog(final String message, final boolean cancelable) {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = kernel.getTopActivity();
                // A dialog already showing is reused and only its message changes; the cancelable
                // flag keeps its first value.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(message);
                } else if (activity != null && !activity.isFinishing()) {
                    progressDialog = ProgressDialog.show(activity, null, message, true, cancelable);
                }
            }
        });
    }

    public void closeProgressDialog() {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleared even when nothing was showing, so the next show builds a new dialog over
                // whichever activity is on top then.
                progressDialog = null;
            }
        });
    }

    public int dp2px(float dp) {
        return Utility.dip2px(kernel.getContext(), dp);
    }

    /**
     * Screen width in pixels.
     */
    public int getScreenX() {
        // widthPixels follows the current orientation, so the value changes when the screen
        // rotates.
        return kernel.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
