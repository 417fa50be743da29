/*
 * Abstract base for fragment activities that runs ActivityInitializer on the activity in
 * BaseFragmentActivity's onPreCreate hook.
 */
package com.valrotra.show.activities;

import com.valrotra.lib.fragment.BaseFragmentActivity;

import unnamed.ActivityInitializer;

public abstract class HandleFragmentActivity extends BaseFragmentActivity {
    @Override
    public void onPreCreate() {
        ActivityInitializer.init(this);
    }
}
