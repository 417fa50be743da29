/*
 * Holds the VR session's scene names and headset state, and relays messages to a Unity player
 * through a pluggable proxy. Any non-null current scene means VR mode is active.
 */
package com.valrotra.lib.modules;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NativeCallbackResult;

public class VrPlugin {

    private String currentScene;
    private String nextScene;
    private boolean isHeadSetPlugConnected;

    /**
     * Set with setUnityPlayerProxy; until then sendMessage drops messages silently.
     */
    public interface UnityPlayerProxy {
        void sendMessage(String gameObject, String methodName, String message);
    }

    private UnityPlayerProxy unityPlayerProxy;

    public boolean isHeadSetPlugConnected() {
        return isHeadSetPlugConnected;
    }

    public void setHeadSetPlugConnected(boolean headSetPlugConnected) {
        // The write holds the class-wide lock, shared by all instances.
        synchronized (VrPlugin.class) {
            isHeadSetPlugConnected = headSetPlugConnected;
        }
    }

    public String getCurrentScene() {
        return currentScene;
    }

    public void setCurrentScene(String currentScene) {
        this.currentScene = currentScene;
    }

    public boolean isVrMode() {
        return currentScene != null;
    }

    public String getNextScene() {
        return nextScene;
    }

    public void setNextScene(String nextScene) {
        this.nextScene = nextScene;
    }

    public UnityPlayerProxy getUnityPlayerProxy() {
        return unityPlayerProxy;
    }

    public void setUnityPlayerProxy(UnityPlayerProxy unityPlayerProxy) {
        this.unityPlayerProxy = unityPlayerProxy;
    }

    public void sendMessage(String gameObject, String methodName, String message) {
        if (this.unityPlayerProxy != null) {
            this.unityPlayerProxy.sendMessage(gameObject, methodName, message);
        }
    }

    /**
     * Sends the result as a JSON string to the onNativeCallback method of the game object named
     * Scene, and only if a proxy is set.
     */
    public void sendSceneMessage(NativeCallbackResult result){
        sendMessage("Scene", "onNativeCallback", JSON.toJSONString(result));
    }

}
