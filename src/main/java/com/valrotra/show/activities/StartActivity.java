/*
 * Hosts the Unity VR player and connects it to the native side. At creation it records a media
 * file path from the launching intent and copies the Cardboard device parameters to external
 * storage if they are absent. It also routes VrPlugin messages to Unity through
 * UnityPlayer.UnitySendMessage and listens for headset plug changes. The path is held in a static
 * field that onNewIntent refreshes and getFilePath exposes. Back and headset-hook key presses
 * become JSON callbacks sent to the Unity object "Scene", and unityStartMain leaves VR for the
 * main screen.
 */
package com.valrotra.show.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.unity.GoogleUnityActivity;
import com.unity3d.player.UnityPlayer;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.NativeCallbackResult;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.AppEvent;
import unnamed.EventHandler;
import unnamed.EventSubscriber;
import unnamed.BaseLogger;

public class StartActivity extends GoogleUnityActivity {
    private String TAG = "Show";
    /**
     * Static, so the path outlives this instance and can be read through getFilePath without a
     * reference to the activity; null means no file.
     */
    private static String filePath;
    private EventHandler eventHandler;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reads the launch intent first; a later intent replaces the path through onNewIntent.
        getRealFilePath(getIntent());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //放置卡纸的参数文件到外部存储指定目录
        copyParamToCardboard();
        // Messages from the shared VrPlugin go through this proxy, which passes the object name,
        // method name and message straight to UnityPlayer.
        MyController.vrPlugin.setUnityPlayerProxy(new VrPlugin.UnityPlayerProxy() {
            @Override
            public void sendMessage(String gameObject, String methodName, String message) {
                UnityPlayer.UnitySendMessage(gameObject, methodName, message);
            }
        });
        eventHandler = new EventHandler() {
            @EventSubscriber
            private void onMessageEvent(AppEvent event) {
                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        // The receiver is registered on every creation and unregistered in onDestroy, which keeps
        // the two calls paired.
        registerHeadsetPlugReceiver();
    }

    private void registerHeadsetPlugReceiver() {
        // 注册广播接收者
        IntentFilter filter = new IntentFilter(
                AudioManager.ACTION_AUDIO_BECOMING_NOISY);// 监听拔出耳机广播
        filter.addAction(Intent.ACTION_HEADSET_PLUG);// 监听插入耳机广播
        registerReceiver(headsetPlugReceiver, filter);
        Log.e("MainActivity", "registerHeadsetPlugReceiver:");
    }

    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {

        // Both registered actions arrive here, but only ACTION_HEADSET_PLUG changes state; a
        // becoming-noisy broadcast is only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity", "action:" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // The "state" extra is 0 for unplugged and 1 for plugged; a missing extra yields
                // the default -1 and falls to the unknown branch.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        Log.e("MainActivity", "拔出耳机state:" + state);
                        MyController.vrPlugin.setHeadSetPlugConnected(false);
                        break;
                    case 1:
                        Log.e("MainActivity", "插耳机state:" + state);
                        MyController.vrPlugin.setHeadSetPlugConnected(true);
                        break;
                    default:
                        Log.e("MainActivity", "未知状态");
                        break;
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "----onNewIntent-----");
        getRealFilePath(intent);
    }

    public static String getFilePath() {
        return filePath;
    }

    /**
     * Takes no argument and sets the stored path to null, after which getFilePath returns null.
     */
    public static void setFilePath() {
        filePath = null;
    }

    private void getRealFilePath(Intent intent) {

        String action = intent.getAction();
        Log.i(TAG, "getRealFilePath action--->" + action);
        // Only view and send intents change the path; any other action leaves the previous value
        // in place.
        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
            Uri uri;
            if (Intent.ACTION_SEND.equals(action)) {
                // A send intent carries the content in the EXTRA_STREAM extra, a view intent in
                // its data URI.
                uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
            } else {
                uri = intent.getData();
            }
            Log.i("Unity", "ACTION_VIEW--uri->" + uri);
            // 显示本地视频
            if (uri.toString().startsWith("file://")) {
                filePath = uri.toString();
            } else {
                // Other URIs, such as content URIs, are resolved to a file path through the
                // MediaStore DATA column.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
                // No answer, no row or no data column: there is no file to open.
                filePath = null;
                if (actualimagecursor != null) {
                    int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst()) {
                        // The stored path is plain text; it is escaped so the decoding below gives it back.
                        filePath = "file://" + Uri.encode(actualimagecursor.getString(actual_image_column_index), "/");
                    }
                    actualimagecursor.close();
                }
                // Returning here skips decoding and leaves the path null.
                if (filePath == null) {
                    return;
                }
            }
            try {
                // If decoding fails, the undecoded path stays in place; UTF-8 is a charset every
                // Java platform supports, so the catch should not run.
                filePath = URLDecoder.decode(filePath,"UTF-8");
                Log.i("Unity", "filePath--->" + filePath);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the event handler before the superclass teardown and the receiver after it.
        eventHandler.unregister();
        super.onDestroy();
        //注销广播接收者
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart...");
        // Notifies the shared Platform instance each time the activity starts.
        Platform.getInstance().onActivityStart(this);
    }


    /**
     * 用于拷贝cardboard参数文件到外部存储
     */
    private void copyParamToCardboard() {
        // The parameters go to a Cardboard folder at the root of external storage; the folder is
        // created first so the file can be opened for writing.
        String cardDir = Environment.getExternalStorageDirectory() + "/Cardboard";
        File cardFile = new File(cardDir);
        if (!cardFile.exists()) {
            cardFile.mkdirs();
        }
        String cardboardFile = Environment.getExternalStorageDirectory() + "/Cardboard/current_device_params";
        File cardFileParam = new File(cardboardFile);

        // An existing file is never overwritten, so a parameter file already placed there is kept.
        if (!cardFileParam.exists()) {
            AssetManager am = getResources().getAssets();
            InputStream is = null;
            try {
                is = am.open("current_device_params");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // 输出流
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cardboardFile);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream; total
                // only feeds the printed running byte count.
                byte[] buffer = new byte[1024];
                int byteCount;
                int total = 0;
                try {
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        total += byteCount;
                        System.out.println(total);
                        fos.write(buffer, 0, byteCount);
                    }
                    is.close();
                    fos.close();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any failure, including a missing asset that leaves the input stream null, is
                // printed and swallowed, so onCreate carries on.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    /**
     * Back and headset-hook presses are consumed and return true; every other key returns false
     * without calling the superclass method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        //vr模式中退回键的返回处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String json;
            // Without a plugin or a current scene there is no Unity scene to step back in, so the
            // main screen is opened instead.
            if (MyController.vrPlugin == null || MyController.vrPlugin.getCurrentScene() == null) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                BaseLogger.info(TAG, "StartActivity Back Key Start--------------");
                // Builds the callback that tells Unity's "Scene" object, through onNativeCallback,
                // to handle Back under SceneControl.
                json = JSON.toJSONString(new NativeCallbackResult("SceneControl", "Back", ""));
                BaseLogger.info(TAG,json);
                MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", json);
                BaseLogger.info(TAG, "StartActivity Back Key End---------------------");
            }
            handled = true;
        }else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK){
            BaseLogger.info(TAG, "StartActivity keycode headsethook------------");
            // The headset button asks the scene to start Chat; when no plugin exists, the key is
            // still consumed.
            String json = JSON.toJSONString(new NativeCallbackResult("Chat", "start", ""));
            if (MyController.vrPlugin != null) {
                MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", json);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * 跳转到Main界面处理
     */

    public void unityStartMain() {
        // Does nothing unless a main activity class has been set on BaseActivity.
        if (BaseActivity.mainActivityClazz != null) {
            // With the scene cleared, a later back press in this activity opens MainActivity
            // directly instead of messaging Unity.
            MyController.vrPlugin.setCurrentScene(null);
            // Set before the start call so the extra is in place when the main screen opens.
            BaseActivity.putExtra("FROM_MODE", "VR");
            BaseActivity.postStartActivity(BaseActivity.mainActivityClazz);
        }
    }
}
