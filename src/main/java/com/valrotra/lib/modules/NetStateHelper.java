/*
 * Watches connectivity broadcasts and forwards each change to the Unity scene as a JSON callback.
 * A caller registers the shared static receiver with a Context. On each CONNECTIVITY_ACTION the
 * receiver reads the active network and maps it to one of three integer codes. sendNetState2Unity
 * wraps that code in a NativeCallbackResult tagged "NetSwitch" and sends it to the "Scene"
 * object's onNativeCallback through MyController.vrPlugin.
 */
package com.valrotra.lib.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NativeCallbackResult;

public class NetStateHelper {
    /**
     * Codes sent to Unity: 0 means no usable network, 1 means Wi-Fi, and 2 means any other
     * available network type.
     */
    private static final int NETWORK_TYPE_NOT_WIFI = 2;
    private static final int NETWORK_TYPE_NOT_AVAILABLE = 0;
    private static final int NETWORK_TYPE_WIFI = 1;


    /**
     * Static, so every register and unregister call refers to this same instance.
     */
    public static BroadcastReceiver netStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A null active network and one that reports itself unavailable are both treated
                // as disconnected and send code 0.
                if(activeNetInfo!=null&&activeNetInfo.isAvailable()){
                    // Any non-Wi-Fi type, such as mobile data, is reported as code 2.
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        sendNetState2Unity(NETWORK_TYPE_WIFI);
                    }else {
                        sendNetState2Unity(NETWORK_TYPE_NOT_WIFI);
                    }
                    Log.e("rgbvrlib","======联网了");
                }else{
                    // no available network
                    sendNetState2Unity(NETWORK_TYPE_NOT_AVAILABLE);
                    Log.e("rgbvrlib","======断网了");

                }
            }
        }
    };

    public static void registerNetStateReceiver(Context context){
        // A null context is ignored, so nothing is registered.
        if(context!=null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netStateReceiver, intentFilter);
            Log.e("rgbvrlib","registNetStateReceiver:");
        }
    }
    public static void unregisterNetStateReceiver(Context context){
        if(netStateReceiver!=null&&context!=null){
            context.unregisterReceiver(netStateReceiver);
        }
    }

    public static void sendNetState2Unity(int netState) {
        // Any Throwable, including one from a null vrPlugin, is caught and only printed, so a
        // failed send never propagates into the broadcast receiver.
        try {
            // The state goes out as a decimal string in the third argument; for example, Wi-Fi
            // becomes "1".
            NativeCallbackResult callbackResult = new NativeCallbackResult("NetSwitch", "", netState + "");
            String resultString = JSON.toJSONString(callbackResult);
            MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", resultString);
            Log.e("rgbvrlib", "===send NetState to unity:" + resultString);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

}
