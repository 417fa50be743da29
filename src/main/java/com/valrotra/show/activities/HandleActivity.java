/*
 * Base for activities: initContext runs ActivityInitializer and registers the activity with
 * Platform, and toFromActivity finishes it and removes it from that registry.
 */
package com.valrotra.show.activities;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.modules.Platform;

import unnamed.ActivityInitializer;

/**
 * 统一实现了结束Activity的跳转
 */
public class HandleActivity extends BaseActivity {

    @Override
    public void initContext() {
        ActivityInitializer.init(this);
        Platform.getInstance().addActivity(this);
    }

    @Override
    public void toFromActivity() {
        finish();
        Platform.getInstance().removeActivity(this);
    }

}
