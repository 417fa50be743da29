/*
 * Process-wide singleton at the root of the module tree, holding the app context, the top
 * activity, an event manager and the PlatformConfig. initialize builds the tree once: first the
 * event manager, then MyController with the caller's parameters, then any classes listed in the
 * config, and last it starts the event manager. Activity lifecycle callbacks update the top
 * activity and post matching events. The address and key getters choose between paired config
 * fields by the sandbox flag, and release dumps the tree so initialize can run again.
 */
package com.valrotra.lib.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityDestroyEvent;
import unnamed.ActivityPauseEvent;
import unnamed.ActivityResultEvent;
import unnamed.ActivityResumeEvent;
import unnamed.ActivityStartEvent;
import unnamed.ActivityStopEvent;
import unnamed.EventManager;
import unnamed.PlatformConfig;
import unnamed.StringFormatter;

public final class Platform extends Module {
    /**
     * The JVM initialises the holder class once, on the first getInstance call, so the single
     * instance is created lazily without explicit locking.
     */
    static class KernelHolder {
        private static final Platform instance = new Platform();

        private KernelHolder() {
        }
    }

    public static final Platform getInstance() {
        return KernelHolder.instance;
    }

    private static final String TAG = Platform.class.getSimpleName();
    private boolean initialized;
    private Activity topActivity;
    private Context context;
    private EventManager eventManager;
    private List<Activity> activities = new ArrayList<Activity>();
    private PlatformConfig showSetting;


    private Platform() {
        // Being its own kernel means every module extended below receives this Platform through
        // onLoadInternal.
        this.kernel = this;
    }

    /**
     * Duplicates are ignored, so an activity appears at most once in the list.
     */
    public void addActivity(Activity activity) {
        if(!activities.contains(activity)){
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity){
        if(activities.contains(activity)){
            activities.remove(activity);
        }
    }

    /**
     * Activities are finished but not removed from the list; removal happens only through
     * removeActivity.
     */
    public void closeAllActivity(){
        for (Activity activity : activities){
            activity.finish();
        }
    }

    public PlatformConfig getShowSetting(){
        return showSetting;
    }

    @Override
    protected void onLoad(Parameter params) {
    }

    @Override
    protected void onDump() {
    }

    /**
     * Dumps the children as onDumpInternal does but never calls this module's own onDump.
     * showSetting, topActivity and the activity list are left as they were.
     */
    public synchronized void release() {
        if (subModules != null) {
            for (Module module : subModules) {
                module.onDumpInternal();
            }

            subModules.clear();
            subModules = null;
        }
        this.context = null;
        this.eventManager = null;
        this.initialized = false;
    }

    /**
     * A second call is ignored until release clears the flag. The flag is set before any work, so
     * a failure part-way still leaves the platform marked initialized.
     */
    public synchronized void initialize(Context context, Parameter params, PlatformConfig showSetting) {
        if (this.initialized)
            return;
        this.initialized = true;

        this.context = context;
        this.showSetting = showSetting;

        // topActivity is only seeded when the given context is an Activity; otherwise it stays
        // unset until onActivityStart or onActivityResume.
        if (this.context instanceof Activity) {
            topActivity = (Activity) this.context;
        }
        this.eventManager = new EventManager();

        this.extend(this.eventManager);
        this.extend(new MyController(), params);

        // showSetting must be non-null here. Each registered class needs an accessible no-argument
        // constructor. Instances that are not Modules are dropped, and creation failures are
        // printed and skipped.
        List<Class<?>> registeredClasses = showSetting.getRegisteredClasses();
        if(registeredClasses != null){
            for(int i = 0; i < registeredClasses.size(); i++){
                Class<?> moduleClazz = registeredClasses.get(i);
                try {
                    Object moduleObj = moduleClazz.newInstance();
                    if(moduleObj instanceof Module){
                        Module module = (Module)moduleObj;
                        this.extend(module);
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }


            }

        }

        // Runs last, after every module has been extended and loaded.
        this.eventManager.init(context);
    }

    /**
     * After release the event manager is null, so the event is dropped while TCAgent is still
     * notified.
     */
    public void onActivityResume(Activity containerActivity) {
        this.topActivity = containerActivity;
        if (this.eventManager != null) {
            this.eventManager.post(new ActivityResumeEvent(containerActivity));
        }
        TCAgent.onResume(containerActivity);
    }

    public void onActivityPause(Activity containerActivity) {
        if (this.eventManager != null) {
            this.eventManager.post(new ActivityPauseEvent(containerActivity));
        }
        TCAgent.onPause(containerActivity);
    }

    public void onActivityDestory(Activity containerActivity) {
        if (this.eventManager != null) {
            this.eventManager.post(new ActivityDestroyEvent(containerActivity));
        }
    }

    public void onActivityStart(Activity containerActivity) {
        this.topActivity = containerActivity;
        if (this.eventManager != null) {
            this.eventManager.post(new ActivityStartEvent(containerActivity));
        }
    }

    public void onActivityStop(Activity containerActivity) {
        if (this.eventManager != null) {
            this.eventManager.post(new ActivityStopEvent(containerActivity));
        }
    }

    public void onActivityResult(Activity containerActivity, int requestCode, int resultCode, Intent data) {
        if (this.eventManager != null) {
            this.eventManager.post(new ActivityResultEvent(containerActivity, requestCode, resultCode, data));
        }
    }

    public Context getContext() {
        return this.context;
    }

    public Context getApplicationContext() {
        return this.context == null ? null : this.context.getApplicationContext();
    }

    public Activity getTopActivity() {
        return this.topActivity;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public EventManager getEventManager() {
        return this.eventManager;
    }

    /**
     * With sandbox on, the address comes from shareAppId, which MyController may have replaced
     * with the stored token, and getPort uses wxAppId. Otherwise they come from shareAppSecret and
     * wxAppSecret.
     */
    public String getServerIp(){
        if(showSetting.getSandbox()){
            return showSetting.getShareAppId();
        }
        return showSetting.getShareAppSecret();
    }

    public String getPort(){
        if(showSetting.getSandbox()){
            return showSetting.getWxAppId();
        }
        return showSetting.getWxAppSecret();
    }

    /**
     * Passes pushAppId with the chosen address and port to StringFormatter.format;
     * getResourcesHostAddress does the same with pushAppSecret. These getters and isDebug all need
     * initialize to have set showSetting.
     */
    public String getHostAddress(){
        return  StringFormatter.format(showSetting.getPushAppId(), getServerIp(), getPort());
    }

    public boolean isDebug(){
        return showSetting.getSandbox();
    }

    public String getResourcesHostAddress(){
        return StringFormatter.format(showSetting.getPushAppSecret(), getServerIp(), getPort());
    }

    public String getNetPublicKey(){
        if(showSetting.getSandbox()){
            return showSetting.getAppVersion();
        }
        return showSetting.getAppName();
    }
}
