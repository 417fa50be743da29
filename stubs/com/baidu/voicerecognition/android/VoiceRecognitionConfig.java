// Stand-in for Baidu's voice recognition SDK (not served): the settings of one recognition.
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {
    int prop, sampleRate;
    String language;
    boolean voicePower;

    public void setProp(int prop) {
        this.prop = prop;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void enableVoicePower(boolean enable) {
        voicePower = enable;
    }

    public void setSampleRate(int rate) {
        sampleRate = rate;
    }
}
