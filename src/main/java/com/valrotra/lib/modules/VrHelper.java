/*
 * Exposes device, scene, storage, audio, brightness, network, voice and analytics operations as
 * static methods that forward to shared controller singletons, the platform instance and
 * DisplayUtils. Scene, field-of-view, gaze and headset calls tolerate a missing VR plugin or local
 * cache by returning null, 0 or false, and the scene setter then does nothing; the other methods
 * assume their targets exist.
 */
package com.valrotra.lib.modules;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;

import unnamed.DisplayUtils;
import unnamed.IntentHandler;
import unnamed.StatusFlags;

public class VrHelper implements IntentHandler {
    public static String getNextScene() {
        if(MyController.vrPlugin == null) return null;
        return MyController.vrPlugin.getNextScene();
    }

    public static void setCurrentScene(String currentScene) {
        if(MyController.vrPlugin != null) {
            MyController.vrPlugin.setCurrentScene(currentScene);
        }
    }

    /**
     * Returns the status code of the cached VR config, or 0 when the cache or the config is
     * absent.
     */
    public static int getFov() {
        StatusFlags vrConfig = null;
        if(MyController.localCache != null) {
            vrConfig = MyController.localCache.getVrConfig();
        }
        return vrConfig != null ? vrConfig.getStatusCode() : 0;
    }

    /**
     * Gaze stays off unless a cached VR config exists and reports enabled.
     */
    public static boolean isGaze() {
        boolean gaze = false;
        if(MyController.localCache != null) {
            StatusFlags vrConfig = MyController.localCache.getVrConfig();
            if(vrConfig != null) {
                gaze = vrConfig.getEnabled();
            }
        }
        return gaze;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The returned path ends with a separator, so callers can append a file name directly, e.g.
     * dir + "a.txt".
     */
    public static String getExternalFilesDir() {
        Context context = Platform.getInstance().getContext();
        File file = context.getExternalFilesDir(null);
        return file.getPath() + File.separator;
    }

    public static void setAudioValue(int audioValue){
        DisplayUtils.setVolume(Platform.getInstance().getContext(), audioValue);
    }

    public static int getAudioValue(){
        return DisplayUtils.getVolume(Platform.getInstance().getContext());
    }

    public static int getMaxAudioValue() {
        return DisplayUtils.getMaxVolume(Platform.getInstance().getContext());
    }

    public static int getScreenBrightness(){
        return DisplayUtils.getBrightness(Platform.getInstance().getContext());
    }

    public static void setScreenBrightness(int brightnessValue){
        DisplayUtils.setWindowBrightness(Platform.getInstance().getContext(), brightnessValue);
    }

    /**
     * Serializes the device info held in basic data to a JSON string with fastjson.
     */
    public static String getDeviceInfoJson() {
        return JSON.toJSONString(MyController.baiscData.getDeviceInfo());
    }

    public static boolean isDebug() {
        return Platform.getInstance().isDebug();
    }

    public static String getServerIp() {
        return Platform.getInstance().getServerIp();
    }

    public static String getPort() {
        return Platform.getInstance().getPort();
    }

    public static String getHostAddress() {
        return Platform.getInstance().getHostAddress();
    }

    /**
     * Encodes in form style, so "a b&c" becomes "a+b%26c". UTF-8 support is required on every Java
     * platform, so the catch branch, which would return the input unchanged, does not run in
     * practice.
     */
    public static String URLEncoder(String value) {
        try {
            value = java.net.URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reverses URLEncoder: "a+b%26c" decodes to "a b&c", and every plus becomes a space.
     */
    public static String URLDecoder(String value) {
        try {
            value = java.net.URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean startRecognizer(){
        return MyController.voiceRecognition.startRecognizer();
    }

    public static String getVoiceChannel(){
        return MyController.voiceRecognition.getVoiceChannel().toString();
    }

    public static void stopVoiceRecognition(){
        MyController.voiceRecognition.stopRecognition();
    }

    /**
     * Reports an analytics event tied to the platform's top activity; the second overload adds
     * key-value parameters.
     */
    public static void onEvent(String eventId, String eventLabel) {
        TCAgent.onEvent(Platform.getInstance().getTopActivity(), eventId, eventLabel);
    }

    public static void onEvent(String eventId, String eventLabel, Map<String, String> params) {
        TCAgent.onEvent(Platform.getInstance().getTopActivity(), eventId, eventLabel, params);
    }

    public static boolean isHeadSetPlugConnected(){
        return MyController.vrPlugin != null && MyController.vrPlugin.isHeadSetPlugConnected();
    }
}
