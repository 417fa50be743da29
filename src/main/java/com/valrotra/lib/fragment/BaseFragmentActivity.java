/*
 * A base activity that applies the app theme, sets up the shared image loader, and reports each
 * lifecycle step and every activity result to the Platform singleton. In onCreate, the subclass
 * hook onPreCreate runs first, then the theme is set, then the framework's onCreate runs, then the
 * image loader is configured. Each other callback calls super first and then forwards the activity
 * to Platform. onResume is the one exception: it also locks the screen to portrait before calling
 * super.
 */
package com.valrotra.lib.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.valrotra.lib.modules.Platform;

import unnamed.AppResources;
import unnamed.CallbackHolder;

public abstract class BaseFragmentActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subclasses can do work here before any theme or window setup; the default does nothing.
        this.onPreCreate();
        // The theme has to be set before super.onCreate so that it applies to the window the
        // framework builds there.
        setTheme(AppResources.style.AppBaseTheme_Activity);
        super.onCreate(savedInstanceState);
        initImageLoader();  //初始化ImageLoader

    }

    public void onPreCreate() {

    }

    /**
     * Runs again on every onCreate of every subclass activity, each time building a new
     * configuration for the shared ImageLoader singleton.
     */
    private void initImageLoader() {
        DisplayImageOptions options  = new DisplayImageOptions.Builder().cacheInMemory(true)
                                                                       .cacheOnDisk(true)
                                                                        .build();
        // The builder keeps the last value set for each option, so the second
        // defaultDisplayImageOptions call (memory and disk caching on) replaces the earlier
        // createSimple() value.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)//线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY-1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCacheFileCount(100) //缓存的文件数量
                .diskCacheFileCount(100)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2*1024*1024)
                .memoryCacheSizePercentage(13)
                .imageDownloader(new BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns null here, so callers must handle null unless a subclass overrides this method.
     */
    public CallbackHolder getHelper() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Platform is told about the pause after the framework has finished its own pause work.
        Platform.getInstance().onActivityPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Platform.getInstance().onActivityDestory(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Platform.getInstance().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Platform.getInstance().onActivityStop(this);

    }

    @Override
    protected void onResume() {
        // Portrait is requested each time the activity comes to the front, before the framework
        // resumes it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        Platform.getInstance().onActivityResume(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Platform gets every result, whatever the request code, so it can route the result to
        // whichever part started the request.
        Platform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

}
