/*
 * Base for the app's screens: on creation it sets the theme, configures the shared image loader
 * and hands navigation to a new ActivityController. A static map serves as an in-memory extras
 * channel between screens. Before starting the next screen, the post methods write the current
 * activity's class under "ACTIVITY_FROM", and the controller of the new screen consumes it. Screen
 * starts and dialogs are posted to the main thread and act on whichever activity AppContextManager
 * reports as current. For that reason, the lifecycle callbacks here forward each transition to
 * AppContextManager. The class also offers validation of an input list, keyboard hiding and a
 * connectivity check.
 */
package com.valrotra.show.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.valrotra.show.R;
import com.valrotra.show.customlayout.ImageEdittextImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextManager;
import unnamed.AppUiHelper;

public class BaseActivity extends Activity {


    private ActivityController activityController;
    public ActivityController getActivityController() {
        return activityController;
    }

    /**
     * Static, so a value put by one activity is visible to the next; an entry stays until a
     * getAndRemove call takes it or the same key is overwritten.
     */
    private static Map<String, Object> sharedMap = new HashMap<String, Object>();
    public List<ImageEdittextImage> editList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("BaseActivity", "BaseActivity Excute");
        setTheme(R.style.AppBaseTheme_Activity);
        editList = new ArrayList<ImageEdittextImage>();
        initImageLoader();
        activityController = new ActivityController();
        activityController.handleCreate(this);
    }

    public static <T> void putExtra(String key, T value) {
        sharedMap.put(key, value);
    }

    /**
     * Falls back to defValue only when the key is absent; a key stored with null returns null. The
     * cast is unchecked, so a mismatched type fails with ClassCastException where the caller
     * assigns the result.
     */
    private static <T> T getExtra(String key, T defValue) {
        if (sharedMap.containsKey(key)) {
            return (T) sharedMap.get(key);
        } else {
            return defValue;
        }
    }

    private static <T> T removeExtra(String key, T defValue) {
        if (sharedMap.containsKey(key)) {
            return (T) sharedMap.remove(key);
        } else {
            return defValue;
        }
    }

    /**
     * For one-shot values such as ACTIVITY_START_TYPE, which must not leak into a later screen.
     */
    public static <T> T getAndRemoveExtra(String key) {
        return removeExtra(key, null);
    }

    public static <T> T getExtra(String key) {
        return getExtra(key, null);
    }

    public static String getAndRemoveStringExtra(String key) {
        return removeExtra(key, null);
    }

    public static String getStringExtra(String key) {
        return getExtra(key, null);
    }

    public static int[] getAndRemoveIntArrayExtra(String key) {
        return removeExtra(key, null);
    }

    public static int[] getIntArrayExtra(String key) {
        return getExtra(key, null);
    }

    public static String[] getAndRemoveStringArrayExtra(String key) {
        return removeExtra(key, null);
    }

    /**
     * The default is boxed for the lookup and the result is unboxed on return, so a value stored
     * under this key must be a Boolean.
     */
    public static boolean getAndRemoveBooleanExtra(String key, boolean defValue) {
        return removeExtra(key, defValue);
    }

    public static boolean getBooleanExtra(String key, boolean defValue) {
        return getExtra(key, defValue);
    }

    public static int getAndRemoveIntExtra(String key, int defValue) {
        return removeExtra(key, defValue);
    }

    public static int getIntExtra(String key, int defValue) {
        return getExtra(key, defValue);
    }

    public static float getAndRemoveFloatExtra(String key, float defValue) {
        return removeExtra(key, defValue);
    }

    public static float getFloatExtra(String key, float defValue) {
        return getExtra(key, defValue);
    }

    public static long getLongExtra(String key, long defValue) {
        return getExtra(key, defValue);
    }

    /**
     * 显示具体的某个界面
     *
     * @param activityClass
     */
    public static void postStartActivity(Class<?> activityClass) {
        // The intent is built from the current activity, so nothing is started when none is
        // current; true selects the forward animation.
        Activity activity = AppContextManager.getInstance().getCurrentActivity();
        if (activity != null) {
            postStartActivity(new Intent(activity, activityClass), true);
        }
    }

    public static void postStartActivityForResult(Class<?> activityClass, int requestCode) {
        Activity activity = AppContextManager.getInstance().getCurrentActivity();
        if (activity != null) {
            postStartActivityForResult(new Intent(activity, activityClass), true, requestCode);
        }
    }


    /**
     * The work runs later on the main thread, so the current activity is looked up again inside
     * run and may differ from the one current when the task was posted.
     */
    public static void postStartActivityForResult(final Intent intent, final boolean isForward, final int requestCode) {
        AppUiHelper.uiHelper.post2MainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppContextManager.getInstance().getCurrentActivity();

                if (activity != null) {
                    // Recorded before the start so the new activity's controller pushes this class
                    // onto the back stack.
                    putExtra("ACTIVITY_FROM", activity.getClass());
                    activity.startActivityForResult(intent, requestCode);
                    // overridePendingTransition is called right after the start so the chosen
                    // slide animation applies to that transition.
                    if (isForward) {//下一页弹入
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else {//返回上一页弹出
                        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }
                }
            }
        });
    }

    /**
     * 显示具体的某个界面
     *
     * @param activityClass
     * @param forward       true--正向  false--反向
     */
    public static void postStartActivity(Class<?> activityClass, boolean forward) {
        Activity activity = AppContextManager.getInstance().getCurrentActivity();
        if (activity != null) {
            postStartActivity(new Intent(activity, activityClass), forward);
        }
    }

    /**
     * 显示具体的某个界面
     *
     * @param intent
     * @param isForward
     */
    public static void postStartActivity(final Intent intent, final boolean isForward) {
        AppUiHelper.uiHelper.post2MainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppContextManager.getInstance().getCurrentActivity();

                if (activity != null) {
                    putExtra("ACTIVITY_FROM", activity.getClass());
                    activity.startActivity(intent);
                    if (isForward) {//下一页弹入
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else {//返回上一页弹出
                        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }
                    activity.finish();
                }
            }
        });

    }

    public static void postShowDialog(final int dialogId) {
        AppUiHelper.uiHelper.post2MainThread(new Runnable() {

            @Override
            public void run() {
                Activity activity = AppContextManager.getInstance().getCurrentActivity();
                if (activity != null) {
                    activity.showDialog(dialogId);
                }
            }
        });
    }

    /**
     * The activity is resolved when the delay ends, so the dialog opens on whichever activity is
     * current at that time.
     */
    public static void postShowDialog(final int dialogId, long delayTime) {
        AppUiHelper.uiHelper.post2MainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                Activity activity = AppContextManager.getInstance().getCurrentActivity();
                if (activity != null) {
                    activity.showDialog(dialogId);
                }
            }
        }, delayTime);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding each lifecycle step keeps AppContextManager's current activity up to date,
        // which every post method depends on.
        AppContextManager.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppContextManager.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppContextManager.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onResume() {
        // Requested on every resume, so each subclass is held in portrait without its own setting.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏
        super.onResume();
        AppContextManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppContextManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the controller returns false, super is skipped, so the default back handling does
        // not also run; every other key, and a back press that started a previous screen, reaches
        // super.
        if (!activityController.handleKeyDown(this, keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when a previous class was popped and its start was posted.
     */
    protected boolean toFromActivity() {

        return activityController.goBackActivity();
    }

    /**
     * Makes the next created activity skip pushing its source onto the back stack.
     */
    protected void setBack() {
        activityController.setBackStartType();
    }

    public void createEditlist() {

    }

    //配置ImageLoader
    private void initImageLoader() {
        // Memory and disk caching become the defaults for display calls made without explicit
        // options; the later defaultDisplayImageOptions call in the chain below is the one that
        // takes effect.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Decoded bitmaps are held in memory at up to 480x800, and up to 3 threads load images at
        // one step below normal priority in FIFO order; the LRU cache is 2 * 1024 * 1024 =
        // 2,097,152 bytes.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration
                .Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)//线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCacheFileCount(100) //缓存的File数量
                .diskCacheFileCount(100)//缓存的File数量
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .imageDownloader(new BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .defaultDisplayImageOptions(displayImageOptions)
                .build();
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Works in two passes: the first reports the first invalid field that is empty, so a missing
     * value is reported before any format error even when that field comes later. The second pass
     * reports the first field whose input state is false. For example, with [A invalid and filled,
     * B invalid and empty], B's empty message is shown. Returns true only when every field's input
     * state is true.
     */
    public boolean checkEdittext(List<ImageEdittextImage> list) {
        String null_remind = getResources().getString(R.string.input_null);
        String wrong_remind = getResources().getString(R.string.input_pattern_wrong);
        for (int i = 0; i < list.size(); i++) {
            ImageEdittextImage edittextImage = list.get(i);
            if (!edittextImage.getInputState()) {
                if (edittextImage.getEditTextString().length() == 0) {
                    // Hints containing "6-15" get fixed prompt text: those also containing "(" get
                    // the username or phone prompt, and the others the password prompt.
                    if (edittextImage.getHint().contains("6-15")) {
                        if (edittextImage.getHint().contains("(")) {
                            AppUiHelper.uiHelper.showToast("输入用户名或手机密码" + null_remind);
                        } else {
                            AppUiHelper.uiHelper.showToast("输入密码" + null_remind);
                        }
                    } else {
                        // For any other hint, the hint text itself prefixes the reminder.
                        AppUiHelper.uiHelper.showToast(edittextImage.getHint() + null_remind);
                    }
                    return false;
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            ImageEdittextImage edittextImage = list.get(i);
            if (!edittextImage.getInputState()) {
                if (edittextImage.getHint().contains("6-15")) {
                    if (edittextImage.getHint().contains("(")) {
                        AppUiHelper.uiHelper.showToast("输入用户名或手机号码" + wrong_remind);
                    } else {
                        AppUiHelper.uiHelper.showToast("输入密码" + wrong_remind);
                    }
                } else {
                    // Same hint rules as the empty check, but the format reminder is appended
                    // instead.
                    AppUiHelper.uiHelper.showToast(edittextImage.getHint() + wrong_remind);
                }
                return false;
            }
        }
        return true;
    }

    public void clearEdittextlist(List<ImageEdittextImage> list) {
        // Only the text is cleared; the list keeps its size and order.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getEditText().setText("");
        }
    }

    //隐藏系统键盘
    public void judgeSoftInputMode() {
        // A null focus means there is no focused view, so the keyboard is left alone.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void createEdit() {
        // editList is created in onCreate, so this must run after it.
        editList.clear();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts; a null NetworkInfo means there is no
        // active network.
        return ni != null && ni.isConnectedOrConnecting();
    }
}
