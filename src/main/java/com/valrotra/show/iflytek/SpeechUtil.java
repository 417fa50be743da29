/*
 * Drives iFlytek dictation and reports to Unity. init must run before startRecognizer, which
 * builds a new recognizer with the language chosen by isCN and starts listening. endSpeech cancels
 * the recognizer from the latest start, so it needs startRecognizer to have run. The shared
 * listener forwards volume to ChatPanel.GetVolume and sends results, errors and end of speech to
 * Scene.onNativeCallback as JSON NativeCallbackResult objects tagged Chat.
 */
package com.valrotra.show.iflytek;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.valrotra.show.model.NativeCallbackResult;
import com.unity3d.player.UnityPlayer;

import unnamed.IatResultParser;
import unnamed.AppContextManager;

public class SpeechUtil {

    private static boolean isCN = true;
    /**
     * Replaced on every startRecognizer call and null until the first one, which endSpeech depends
     * on.
     */
    private static SpeechRecognizer mIat;

    public SpeechUtil() {
    }

    public static void judgeLanguage() {
        isCN = true;
    }

    public static void init() {
        // 设置你申请的应用appid
        SpeechUtility.createUtility(AppContextManager.getInstance().getContext(), "appid=YOUR_IFLYTEK_APPID");
        Log.d("Unity", "Android init excute");
    }

    public static boolean startRecognizer() {
        // A null InitListener is passed, so nothing reports when the engine finishes initialising.
        mIat = SpeechRecognizer.createRecognizer(AppContextManager.getInstance().getContext(), null);

        mIat.setParameter("domain", "iat");

        if (isCN) {
            mIat.setParameter("language", "ZH_CN");
            mIat.setParameter("accent", "mandarin");
        } else {
            Log.i("Unity", "Language is EN_US");
            mIat.setParameter("language", "EN_US");
        }

        mIat.setParameter("ptt", "0");
        mIat.setParameter("result_level", "complete");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "5000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "3000");

        //返回utf-8格式的文本
        mIat.setParameter("text_encoding", "utf-8");

        //注册监听
        mIat.startListening(mRecoListener);
        Log.d("Unity", "Android startRecognizer excute");
        return true;
    }

    public static void endSpeech() {
        Log.d("Unity", "endSpeech Excute");
        // cancel ends the session without delivering a result for the speech captured so far.
        mIat.cancel();
    }

    /**
     * The handlers with a body wrap their Unity calls in try/catch; onResult drops its failures
     * silently while the others print them.
     */
    private static RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            try {
                Log.e("Voice", "XF onVolumeChanged " + volume);

                Log.d("Unity", "" + volume);
                UnityPlayer.UnitySendMessage("ChatPanel","GetVolume",String.valueOf(volume));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            Log.d("Unity", "onResult excute");
            String proxyResult;
            proxyResult = result.getResultString();
            try {
                Log.e("Voice", "XF onResult " + proxyResult);
                // Each onResult call, partial or final, since isLast is not read, sends its own
                // success message carrying the text that IatResultParser extracts.
                String display = IatResultParser.parseIatResult(result.getResultString());

                Log.d("Unity", proxyResult);
                UnityPlayer.UnitySendMessage("Scene", "onNativeCallback", JSON.toJSONString(new NativeCallbackResult("Chat", "success", display)));
            } catch (Throwable e) {
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            try {
                Log.e("Voice", "XF error " + speechError.getErrorCode() + "," + speechError.getErrorDescription() + ", " + speechError.getMessage());
                speechError.getPlainDescription(true);
                // Unity receives only the fixed text "Error"; the code and description go only to
                // the log.
                UnityPlayer.UnitySendMessage("Scene", "onNativeCallback", JSON.toJSONString(new NativeCallbackResult("Chat", "error", "Error")));
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onEndOfSpeech() {
            try {
                Log.e("Voice", "XF onEndOfSpeech");
                Log.d("Unity", "onEndOfSpeech");
                UnityPlayer.UnitySendMessage("Scene", "onNativeCallback", JSON.toJSONString(new NativeCallbackResult("Chat", "end", "End")));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }

    };
}
