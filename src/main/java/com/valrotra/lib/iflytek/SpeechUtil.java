/*
 * A static bridge between the iFlytek cloud speech recognizer and a Unity scene. init creates the
 * SDK utility and the recognizer from the top activity; startRecognizer sets the session
 * parameters and starts listening; endSpeech stops recording. Recognizer events become
 * NativeCallbackResult JSON with type "Chat" and status "success", "end" or "error", and are sent
 * to the Unity object "Scene", method "onNativeCallback". init must succeed before the other two
 * methods are called, since both use mIat directly and throw a NullPointerException while it is
 * null.
 */
package com.valrotra.lib.iflytek;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.valrotra.lib.model.NativeCallbackResult;
import com.valrotra.lib.modules.Constants;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;

import unnamed.RecognizerResultParser;

public class SpeechUtil {
    /**
     * Stays null until init succeeds; it is shared by every start and stop call.
     */
    private static SpeechRecognizer mIat;
    /**
     * Starts true, and judgeLanguage only ever sets it to true, so in this class the Mandarin
     * settings are the ones applied.
     */
    private static boolean isCN = true;

    private static InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // The init code is only logged; a failure code does not clear mIat.
            Log.d(Constants.TAG, "SpeechRecognizer init() code = " + code);
        }
    };
    private static RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            Log.d("Unity", "onResult excute");
            String resultString = result.getResultString();
            try {
                Log.e("Voice", "XF onResult "+resultString);
                // isLast is ignored, so each partial result is parsed and sent as its own
                // "success" message; if parsing or sending throws, that chunk never reaches Unity.
                String compileResult = RecognizerResultParser.parse(result.getResultString());
                Log.d("Unity", resultString);

                // 发送给Unity
                String callbackResult = JSON.toJSONString(new NativeCallbackResult("Chat", "success", compileResult));
                MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", callbackResult);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEndOfSpeech() {
            try {
                Log.e("Voice", "XF onEndOfSpeech");
                Log.d("Unity", "onEndOfSpeech");
                // Unity receives status "end" with the text "End" once the SDK detects the end of
                // speech.
                String callbackResult = JSON.toJSONString(new NativeCallbackResult("Chat", "end", "End"));
                MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", callbackResult);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            try {
                Log.e("Voice", "XF error " + error.getErrorCode() + "," + error.getErrorDescription()+", "+error.getMessage());
                // The plain description is built, but the returned value is not used.
                error.getPlainDescription(true);
                 // 发送给Unity
                String callbackResult = JSON.toJSONString(new NativeCallbackResult("Chat", "error", "Error"));
                MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", callbackResult);

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onEvent(int eventType, int param1, int param2, Bundle extras) {
        }

    };

    public static void judgeLanguage() {
        isCN = true;
    }

    public static void init() {
        try {
            Activity topActivity = Platform.getInstance().getTopActivity();

            // The utility is created before the recognizer; any throwable is logged and swallowed,
            // so mIat may stay null.
            SpeechUtility.createUtility(topActivity, "appid=" + "YOUR_IFLYTEK_APP_ID");
            mIat = SpeechRecognizer.createRecognizer(topActivity, mInitListener);
            Log.d("Unity", "Android init excute");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static boolean startRecognizer() {

        // All parameters are set again on every call, so a change to isCN takes effect on the next
        // session.
        mIat.setParameter("engine_type", "cloud");
        mIat.setParameter("domain", "iat");

        if (isCN) {
            mIat.setParameter("language", "ZH_CN");
            mIat.setParameter("accent", "mandarin");
        } else {
            Log.i("Unity", "Language is EN_US");
            mIat.setParameter("language", "EN_US");
        }

        // A ptt value of "0" asks the service for results without punctuation.
        mIat.setParameter("ptt", "0");
        mIat.setParameter("result_level", "complete");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "5000");

        //语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "3000");

        // 字符编码
        mIat.setParameter("text_encoding", "utf-8");

        mIat.startListening(mRecoListener);

        Log.d("Unity", "Android startRecognizer excute");

        // Always returns true once startListening returns; failures show up as exceptions or as
        // onError callbacks instead.
        return true;
    }

    /**
     * Stops listening; the session still finishes, so the spoken text arrives in onResult.
     */
    public static void endSpeech() {
        Log.d("Unity", "endSpeech Excute");
        mIat.stopListening();
    }

}
