// Stand-in for the iFlytek speech SDK (not served): a microphone session and the cloud's answer, which a test hands in with deliverResult.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;
    private boolean recording;

    /** Null until SpeechUtility.createUtility was called, as in the SDK. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /**
     * The value is stored but never read, so unlike the SDK no parameter changes how this stub
     * listens.
     */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Opens the microphone: the session waits for speech and the cloud's result. */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        recording = true;
        listener.onBeginOfSpeech();
        return 0;
    }

    public boolean isListening() {
        return recording;
    }

    /** Closes the microphone; the session still takes the cloud's result. */
    public void stopListening() {
        if (recording) {
            recording = false;
            listener.onEndOfSpeech();
        }
    }

    /** Drops the session: no more callbacks. */
    public void cancel() {
        recording = false;
        listener = null;
    }

    /** Test hook: the cloud's recognition result (iFlytek JSON) for the open session; false when none is open. */
    public boolean deliverResult(String resultJson, boolean isLast) {
        RecognizerListener l = listener;
        if (l == null) {
            return false;
        }
        if (isLast) {
            stopListening();
            listener = null;
        }
        l.onResult(new RecognizerResult(resultJson), isLast);
        return true;
    }
}
