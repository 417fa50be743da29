/*
 * Keeps an app-wide back stack of activity classes and replays it when the back key is pressed.
 * When an activity is created, it reads the start type and the source class from BaseActivity's
 * shared extras map. A forward start pushes the source class onto the stack, while a BACK start
 * pushes nothing. handleKeyDown pops the stack through goBackActivity and restarts the popped
 * class with a BACK start type. When the stack is empty, two back presses within the exit interval
 * are needed to finish the activity.
 */
package com.valrotra.show.activities;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.valrotra.show.R;
import com.valrotra.show.customlayout.ImageEdittextImage;

import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import unnamed.ThirdPartySdk;
import unnamed.SdkConfig;
import unnamed.WindowHelper;
import unnamed.PreferenceStore;

public class ActivityController {
    /**
     * Window in milliseconds within which a second back press on an empty stack finishes the
     * activity.
     */
    private long exitIntervalMillis = 3000L;
    private long lastBackPressTime = 0;
    public List<ImageEdittextImage> editList;

    enum ActivityStartTypeDef {
        ENTER,
        BACK
    }

    protected Class<?> fromActivity;
    /**
     * Static, so the stack is shared by every controller instance and outlives any single
     * activity.
     */
    protected static Stack<Class<?>> activityStack = new Stack<Class<?>>();

    public void setFromActivity(Class<?> activity) {
        fromActivity = activity;
    }
    public void initThirdPartySdk(Context context) {
        WindowHelper.setupWindow((Activity) context);
        SdkConfig config = new SdkConfig();
        config.setAppId("YOUR_APP_ID");
        config.setAppSecret("YOUR_APP_SECRET");
        ThirdPartySdk.init(context, config);
    }

    public void handleCreate(Context context) {
        initThirdPartySdk(context);

        // The extra is removed as it is read, so it affects only the one activity created next.
        ActivityStartTypeDef startType = BaseActivity.getAndRemoveExtra("ACTIVITY_START_TYPE");
        // A missing start type counts as a forward start; only an explicit BACK skips the push, so
        // a returning activity does not push the page it came back from.
        if (startType != ActivityStartTypeDef.BACK) {
            fromActivity = (Class<?>) BaseActivity.getAndRemoveExtra("ACTIVITY_FROM");

            if (fromActivity != null) {
                activityStack.add(fromActivity);
            }
        }
        if(activityStack.size() == 0){
            PreferenceStore.putString(context, "hasModify", "no");
        }

        for (int i = 0; i < activityStack.size(); i++) {
            Log.e(getClass().getName(), "onCreate " + activityStack.get(i).getName());
        }
    }

    /**
     * Returns false when the back press went to the double-press exit logic, so the caller does
     * not pass the key on; returns true otherwise.
     */
    public boolean handleKeyDown(Context context, int keyCode, KeyEvent event) {
        if(!(keyCode == KeyEvent.KEYCODE_BACK)){
            return true;
        }
        if (!this.goBackActivity()) {
            long currentTimeMillis = System.currentTimeMillis();
            // lastBackPressTime starts at 0, so the first press shows the prompt; presses at 10000
            // and 12000 ms differ by 2000, under 3000, so the second press finishes.
            if (currentTimeMillis - lastBackPressTime >= exitIntervalMillis) {
                Toast.makeText(context, R.string.click_one_more, Toast.LENGTH_LONG)
                        .show();
                lastBackPressTime = currentTimeMillis;
            } else {
                ((Activity) context).finish();
            }
            return false;
        }
        return true;
    }

    public boolean goBackActivity() {
        Class<?> activityClass = null;
        try {
            for (Class<?> clazz : activityStack) {
                Log.e("toFromActivity class", clazz.getName());
            }
            // On an empty stack, pop throws EmptyStackException, which is caught below and leaves
            // activityClass null, so the method returns false.
            activityClass = activityStack.pop();
        } catch (EmptyStackException e) {
            e.printStackTrace();
        }

        if (activityClass != null) {
            Log.e("--->>>", "activityClass is not null");
            // Marks the next start as BACK so that activity's handleCreate does not push again.
            BaseActivity.putExtra("ACTIVITY_START_TYPE", ActivityStartTypeDef.BACK);
            // false selects the reverse slide animation.
            BaseActivity.postStartActivity(activityClass, false);
            return true;
        }
        return false;
    }

    public void setBackStartType() {
        BaseActivity.putExtra("ACTIVITY_START_TYPE", ActivityStartTypeDef.BACK);
    }
}
