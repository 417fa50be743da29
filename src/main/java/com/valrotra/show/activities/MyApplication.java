/*
 * Records the application object in a static field on creation and initializes ShowPlatform with
 * the configuration that loadConfig reads from this context.
 */
package com.valrotra.show.activities;

import android.app.Application;

import unnamed.ShowPlatform;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ShowPlatform.initialize2(this, ShowPlatform.loadConfig(this));
    }

    public static MyApplication getInstance() {
        // Before onCreate runs, this caches and returns a new instance that has not been
        // initialized.
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }
}
