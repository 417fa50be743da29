/*
 * Startup module that fills a set of static globals the rest of the app reads. In onLoad it
 * records the version, channel, language and package, then starts the image loader and picks the
 * SD card root directory. It then restores LocalCache from stored JSON and copies its server token
 * into the platform config. Last, it builds HTTP clients, device info and helper objects. The base
 * class creates and extends the fields marked IM before onLoad, so localCache and devicePrivacy
 * are already set when they are read here.
 */
package com.valrotra.lib.modules;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrotra.lib.model.BasicData;
import com.valrotra.lib.model.DeviceInfo;
import com.valrotra.lib.utils.Utility;
import com.valrotra.lib.voice.VoiceRecognition;

import unnamed.DataUtils;
import unnamed.DefaultPreferences;
import unnamed.BaseHttpClient;
import unnamed.HttpClientFactory;
import unnamed.Logger;
import unnamed.PlatformConfig;
import unnamed.Preferences;
import unnamed.PushHandler;
import unnamed.SdCardStorage;
import unnamed.TokenHolder;

public final class MyController extends Module {
    public static void startDownloadService(String url, String path, String md5, String name, String id, boolean isVoice) {
    }

    public static String channelId;
    public static int versionCode;
    public static String versionName;
    public static String packageName;
    public static String appLanguage;

    public static Preferences preferences;
    public static BaseHttpClient jsonClient;
    public static BaseHttpClient defaultClient;

    @IM
    public static UserCenter userCenter;
    @IM
    public static HCache hcache;
    @IM
    public static UserInfoCache userInfoCache;
    @IM
    public static NfcHelper nfcHelper;
    @IM
    public static DevicePrivacy devicePrivacy;
    /**
     * The IM value here names ExceptionManagerImpl, so loadAnnotationModules creates that class
     * instead of the declared interface type.
     */
    @IM(ExceptionManagerImpl.class)
    public static IExceptionManager exceptionManager;
    @IM
    public static UIHelper uiHelper;

    public static VoiceRecognition voiceRecognition;

    @IM
    public static LocalCache localCache;

    public static BasicData baiscData;

    public static DebugManager debugManager;

    public static VrPlugin vrPlugin;

    public static PushHandler pushHandler;

    @Override
    protected void onLoad(Parameter params) {
        this.versionName = getVersionName();
        this.versionCode = getVersionCode();
        this.channelId = Utility.getChannel();
        // params must be non-null here because optString is called on it directly. A missing or
        // empty "language" falls back to the device locale's language code.
        String language = params.optString("language");
        if (TextUtils.isEmpty(language)) {
            language = kernel.getContext().getResources().getConfiguration().locale.getLanguage();
            this.appLanguage = language;
        } else {
            this.appLanguage = language;
        }
        this.packageName = kernel.getContext().getPackageName();
        // Any failure in image loader setup is caught as Throwable and printed, so startup goes on
        // without it.
        try {
            ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                    .createDefault(kernel.getContext());
            ImageLoader.getInstance().init(configuration);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try{
            PlatformConfig showSetting = Platform.getInstance().getShowSetting();
            // A null or empty pushExtra makes the package name the SD root directory; otherwise
            // pushExtra is used as given.
            if(showSetting.getPushExtra() == null || showSetting.getPushExtra().equals("")){
                SdCardStorage.setRootDir(packageName);
            }
            else{
                SdCardStorage.setRootDir(showSetting.getPushExtra());
            }

            // The primary stored copy is tried first, and the cached copy only when that one is
            // null or empty. If both are empty, localCache keeps its defaults.
            String jsonStr= DataUtils.readSerializable(kernel.getContext(),
                    Constants.VALROTRA_CONFIG_NAME, true);
            if(jsonStr == null || jsonStr.equals("")){
                jsonStr= DataUtils.readSerializableCached(
                        kernel.getContext(), Constants.VALROTRA_CONFIG_NAME, true);
            }

            if(jsonStr != null && !jsonStr.equals("")){
                localCache.loadConfig(JSON.parseObject(jsonStr));

            }
            // A non-empty token from the restored server config is written into shareAppId, which
            // Platform.getServerIp returns in sandbox mode.
            TokenHolder serverConfig = localCache.getServerConfig();
            if(serverConfig != null){
                String token = serverConfig.getToken();
                if(token != null && !token.equals("")){
                    showSetting.setShareAppId(token);
                }
            }

        }  catch (JSONException e) {
            e.printStackTrace();
        }


        // In debug (sandbox) mode, a pending exception flag in the "DEBUG_EXCEPTION_CACHE"
        // preferences is reset at each startup.
        if(Platform.getInstance().isDebug()){
            SharedPreferences sp = kernel.getContext()
                    .getSharedPreferences("DEBUG_EXCEPTION_CACHE", Context.MODE_PRIVATE);
            if(sp.getBoolean("exception", false)){
                String msg = sp.getString("msg", "");
                SharedPreferences.Editor spe = sp.edit();
                spe.putBoolean("exception", false);
                spe.putString("msg", "");
                spe.commit();
            }
        }


        defaultClient = HttpClientFactory.createDefaultClient();
        jsonClient = HttpClientFactory.createJsonClient();

        // deviceInfo reads the channel, language and version set above and the injected
        // devicePrivacy's udid, so this block must stay after those steps.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setChannel(channelId);
        deviceInfo.setCountryCode(appLanguage);
        deviceInfo.setDeviceId(devicePrivacy.udid);
        deviceInfo.setVersion(versionName);

        baiscData = new BasicData();
        baiscData.setDeviceInfo(deviceInfo);

        // voiceRecognition is only created when reportCrash is set and stays null otherwise.
        if(Platform.getInstance().getShowSetting().getReportCrash()){
            voiceRecognition = new VoiceRecognition();
        }

        vrPlugin = new VrPlugin();
        pushHandler = new PushHandler();

        preferences = new DefaultPreferences();
    }

    /**
     * Creates DefaultPreferences on demand if this is called before onLoad has set it.
     */
    public static Preferences getPreferences() {
        if (preferences == null) {
            preferences = new DefaultPreferences();
        }
        return preferences;
    }

    /**
     * Returns null if the package info can't be read; getVersionCode returns 0 in the same case.
     */
    private String getVersionName() {
        String versionName = null;
        try {
            versionName = kernel.getContext().getPackageManager().getPackageInfo(
                    kernel.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = kernel.getContext().getPackageManager().getPackageInfo(
                    kernel.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    protected void onDump() {
        Log.e("xxoo", "MyController--onDump");
        ImageLoader.getInstance().destroy();
        userCenter = null;
        devicePrivacy = null;
        exceptionManager = null;
        userInfoCache = null;
    }

    /**
     * Finishes the platform context only when it is an Activity. A null or non-Activity context
     * just logs and returns.
     */
    public static void requestExitContext() {
        Context context = Platform.getInstance().getContext();
        if (context == null) {
            Logger.log("requestExitContext Failed , context is null.");
            return;
        }
        if (!(context instanceof Activity)) {
            Logger.log("requestExitContext Failed , context is not Activity.");
            return;
        }
        ((Activity) context).finish();
    }
}
