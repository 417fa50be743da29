// Stand-in for Baidu's voice recognition SDK (not served): a microphone session and the cloud's answer, which a test hands in with deliverResults.
package com.baidu.voicerecognition.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceRecognitionClient {
    public static final int START_WORK_RESULT_WORKING = 0;
    public static final int START_WORK_RESULT_RECOGNIZING = 1;
    public static final int CLIENT_STATUS_START_RECORDING = 0;
    public static final int CLIENT_STATUS_SPEECH_END = 4;
    public static final int CLIENT_STATUS_FINISH = 5;
    public static final int CLIENT_STATUS_USER_CANCELED = 61440;
    private static VoiceRecognitionClient instance;
    private VoiceClientStatusChangeListener listener;

    public interface VoiceClientStatusChangeListener {
        void onClientStatusChange(int status, Object obj);

        void onNetworkStatusChange(int status, Object obj);

        void onError(int errorType, int errorCode);
    }

    public static synchronized VoiceRecognitionClient getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecognitionClient();
        }
        return instance;
    }

    public void setTokenApis(String apiKey, String secretKey) {
    }

    /** Opens the microphone for one recognition. */
    public int startVoiceRecognition(VoiceClientStatusChangeListener listener, VoiceRecognitionConfig config) {
        if (this.listener != null) {
            return START_WORK_RESULT_RECOGNIZING;
        }
        this.listener = listener;
        listener.onClientStatusChange(CLIENT_STATUS_START_RECORDING, null);
        return START_WORK_RESULT_WORKING;
    }

    /** Cancels the running recognition. */
    public void stopVoiceRecognition() {
        VoiceClientStatusChangeListener l = listener;
        listener = null;
        if (l != null) {
            l.onClientStatusChange(CLIENT_STATUS_USER_CANCELED, null);
        }
    }

    /** Test hook: the speaker stops and the cloud answers these words (best candidate of each); false when nothing runs. */
    public boolean deliverResults(String... words) {
        VoiceClientStatusChangeListener l = listener;
        if (l == null) {
            return false;
        }
        listener = null;
        List<List<Candidate>> results = new ArrayList<List<Candidate>>();
        for (String w : words) {
            results.add(Collections.singletonList(new Candidate(w)));
        }
        l.onClientStatusChange(CLIENT_STATUS_SPEECH_END, null);
        l.onClientStatusChange(CLIENT_STATUS_FINISH, results);
        return true;
    }
}
