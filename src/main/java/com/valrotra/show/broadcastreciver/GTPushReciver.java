/*
 * Receives push broadcasts whose extras carry an integer "action" code, and routes the decoded
 * text of pass-through payloads one of two ways. When the VR plugin reports VR mode, the raw text
 * is wrapped in a callback result and sent to the plugin's scene. Otherwise it is parsed into a
 * PushMessage and given to the shared push handler, which is registered after its first handled
 * message. Both routes read static state on MyController, and nothing is done while its vrPlugin
 * is null.
 */
package com.valrotra.show.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NativeCallbackResult;
import com.valrotra.lib.model.PushMessage;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;

import unnamed.PushRegisterEvent;

public class GTPushReciver extends BroadcastReceiver {

    private static String TAG = "GTPushReciver";

    /**
     * Assigned only on the non-VR path, from the most recent successful parse by this receiver
     * instance.
     */
    private PushMessage pushMessage;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            // pass-through message data
            case 10001:
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");

                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);

                    Log.e(TAG, "======个推透传消息:taskid = " + taskId + " _msgId:" + messageId + "_msgContent = " + data);
                    if (MyController.vrPlugin != null) {
                        if (MyController.vrPlugin.isVrMode()) {
                            sendPushToUnity(data);
                            Log.e(TAG, "======push msg to unity");
                        } else {
                            try {
                                // Any parse failure, including a runtime exception from fastjson,
                                // is caught and printed rather than thrown out of onReceive.
                                pushMessage = JSON.parseObject(data, PushMessage.class);

                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            // Only types 0 and 3 reach the handler; other types are dropped
                            // without logging.
                            if ((pushMessage != null) &&
                                    ((pushMessage.getType() == 0) || (pushMessage.getType() == 3))) {
                                if (MyController.pushHandler != null) {
                                    MyController.pushHandler.handleMessage(pushMessage);

                                    // Registration is checked only after the message has been
                                    // handled, and each register() call is followed by posting a
                                    // PushRegisterEvent so that event listeners learn of it.
                                    if (!MyController.pushHandler.isRegistered()) {
                                        MyController.pushHandler.register();
                                        Platform.getInstance().getEventManager().post(new PushRegisterEvent());
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            // client id
            case 10002:
                String cid = bundle.getString("clientid");

                break;

        }
    }

    private void sendPushToUnity(String pushMsg) {
        // The callback is tagged "PushMsg", with an empty second field and the raw push text, then
        // serialized with fastjson and delivered to the "onNativeCallback" method of the object
        // named "Scene".
        final NativeCallbackResult nativeCallbackResult = new NativeCallbackResult("PushMsg", "", pushMsg);
        String callbackString = JSON.toJSONString(nativeCallbackResult);
        MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", callbackString);
        Log.e(TAG, "===send pushmsg to unity:" + callbackString);
    }
}
