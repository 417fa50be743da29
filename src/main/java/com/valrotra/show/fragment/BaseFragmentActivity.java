/*
 * Base activity for fragment screens that wires each lifecycle step into shared app services. On
 * pre-Lollipop devices, onCreate applies the subclass's legacy theme before super.onCreate. It
 * then configures the Universal Image Loader singleton and creates the ActivityController. Start,
 * resume, pause, stop and activity results are passed to AppContextManager after the framework
 * call. Key presses go to the controller before default handling, so activityController must exist
 * before any key event arrives.
 */
package com.valrotra.show.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.valrotra.show.activities.ActivityController;

import unnamed.AppContextManager;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Created in onCreate and null until then; onKeyDown, goBackActivity and setBackStartType rely
     * on it being set.
     */
    private ActivityController activityController;

    public ActivityController getActivityController() {
        return activityController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            applyLegacyTheme();
        }

        super.onCreate(savedInstanceState);

        initImageLoader();
        activityController = new ActivityController();
        activityController.handleCreate(this);
    }

    /**
     * Every onCreate rebuilds the configuration and calls init again; Universal Image Loader keeps
     * its first configuration and ignores repeated init calls unless it is destroyed. Of the two
     * defaultDisplayImageOptions calls the later one wins, so memory and disk caching are the
     * defaults.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCacheFileCount(100)
                .diskCacheFileCount(100)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .imageDownloader(new BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    protected abstract void applyLegacyTheme();

    @Override
    protected void onPause() {
        super.onPause();

        AppContextManager.getInstance().onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        AppContextManager.getInstance().onStart(this);


    }

    @Override
    protected void onStop() {
        super.onStop();

        AppContextManager.getInstance().onStop(this);


    }

    @Override
    public void onResume() {
        // Portrait is requested on every resume, before super.onResume, so each screen is switched
        // back to portrait when it returns.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();

        AppContextManager.getInstance().onResume(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppContextManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the controller returns false, the key is reported as unhandled and the framework's
        // default key handling is skipped.
        if (!this.activityController.handleKeyDown(this, keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns whatever the controller's goBackActivity reports.
     */
    protected boolean goBackActivity() {
        return activityController.goBackActivity();
    }

    protected void setBackStartType() {
        activityController.setBackStartType();
    }
}
