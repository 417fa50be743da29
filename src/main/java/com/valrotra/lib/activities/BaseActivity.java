/*
 * Each screen registers with Platform in initContext, before the theme and super.onCreate, and is
 * removed again after onDestroy. This keeps Platform's top-activity lookup, which postStart relies
 * on, limited to live screens. Every lifecycle callback forwards to Platform after the framework's
 * own step, so Platform sees the state the screen has already entered. The extras map is static,
 * so a value put by one screen stays visible to every other screen until someone removes it. The
 * back key goes through toFromActivity, so a subclass can change where back leads by overriding
 * that one method.
 */
package com.valrotra.lib.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppResources;

/**
 * Base of every screen: hands values between screens through a static map, starts screens on the
 * main thread (the caller stays open) and reports each lifecycle step to Platform.
 */
public class BaseActivity extends Activity {
    /** The main screen class, opened when the VR scene returns to 2D. */
    public static Class<?> mainActivityClazz;

    /**
     * Shared by all screens for the life of the process, so a one-shot value should be read with a
     * getAndRemove method or it lingers for later readers.
     */
    private static final Map<String, Object> extras = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An override of initContext that skips super leaves the screen out of Platform, so
        // postStart and the lifecycle reports would not find it.
        initContext();
        // The theme is set before super.onCreate so the window is built with it.
        setTheme(AppResources.style.AppBaseTheme_Activity);
        super.onCreate(savedInstanceState);
    }

    /** Runs before the window is set up; registers the screen with Platform. */
    public void initContext() {
        Platform.getInstance().addActivity(this);
    }

    /** Goes back to the screen that opened this one. */
    public void toFromActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling never runs and
            // toFromActivity alone decides what back does.
            toFromActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getExtra(String key) {
        // The cast is unchecked, so a wrong type only fails as a ClassCastException where the
        // caller assigns the result; a missing key returns null.
        return (T) extras.get(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getAndRemoveExtra(String key) {
        // The entry is gone after this call, so a second call with the same key returns null.
        return (T) extras.remove(key);
    }

    public static String getStringExtra(String key) {
        return getExtra(key);
    }

    public static String getAndRemoveStringExtra(String key) {
        return getAndRemoveExtra(key);
    }

    public static boolean getAndRemoveBooleanExtra(String key, boolean defValue) {
        Boolean value = getAndRemoveExtra(key);
        // A missing key gives defValue, while a stored Boolean.FALSE with defValue true still
        // returns false; a stored non-Boolean throws ClassCastException at this assignment.
        return value == null ? defValue : value;
    }

    public static void postStartActivity(Class<?> activityClass) {
        // -1 marks "no result wanted"; postStart treats any negative code as a plain start.
        postStart(activityClass, -1);
    }

    public static void postStartActivityForResult(Class<?> activityClass, int requestCode) {
        postStart(activityClass, requestCode);
    }

    /** Starts the screen from the current top activity, which stays open. */
    private static void postStart(final Class<?> activityClass, final int requestCode) {
        // The start always happens later on the main thread, even if called there, and the top
        // activity is looked up when the runnable runs, not at call time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = Platform.getInstance().getTopActivity();
                if (activity != null && !activity.isFinishing()) {
                    Intent intent = new Intent(activity, activityClass);
                    // 0 counts as a valid request code; only negative values take the plain-start
                    // branch.
                    if (requestCode >= 0) {
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        activity.startActivity(intent);
                    }
                } else if (Platform.getInstance().getContext() != null) {
                    Context context = Platform.getInstance().getContext();
                    // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and this
                    // path delivers no result even when a request code was given; if the context
                    // is also null, nothing starts.
                    context.startActivity(new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    /** Hides the soft keyboard if a view has focus. */
    public void judgeSoftInputMode() {
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean isNetworkConnected() {
        return Utility.isNetworkConnected();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Platform.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        // Portrait is requested on every resume, before super.onResume, so a screen returning from
        // elsewhere is forced back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        Platform.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Platform.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Platform.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Platform hears of the destroy while the screen is still in its list; removal comes
        // after.
        Platform.getInstance().onActivityDestory(this);
        Platform.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to Platform, with this screen as the receiver.
        Platform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
