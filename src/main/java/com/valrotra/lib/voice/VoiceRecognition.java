/*
 * Picks one of two speech-recognition engines and routes start and stop calls to it. The
 * constructor restores the last chosen channel from MyController.localCache, falling back to
 * iflytek. It then creates and initialises one processor per channel up front and keys each by the
 * enum's string form. setChannel only changes which of these cached processors later calls reach,
 * and writes the choice back to the cache, so no engine is rebuilt on a switch. The start and stop
 * methods look up the processor for the current channel at call time.
 */
package com.valrotra.lib.voice;

import android.util.Log;

import com.valrotra.lib.modules.MyController;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaiduVoiceRecognizer;
import unnamed.IflytekVoiceRecognizer;
import unnamed.VoiceProcessor;

public class VoiceRecognition {
    private Map<String, VoiceProcessor> processors = new HashMap<String, VoiceProcessor>();
    private VoiceChannel channel;

    public VoiceChannel getChannel() {
        return channel;
    }
    public void setChannel(VoiceChannel value) {
        channel = value;
        // The stored string is what the constructor later passes to VoiceChannel.valueOf, so it
        // must stay an enum constant name.
        MyController.localCache.setVoiceChannel(channel.toString());
        MyController.localCache.saveConfig();
    }

    public VoiceRecognition() {
        String channelString = MyController.localCache.getVoiceChannel();
        VoiceChannel savedChannel = null;
        // A missing or empty value keeps the iflytek default; a non-empty value that matches no
        // constant makes valueOf throw IllegalArgumentException.
        if(channelString != null && !channelString.equals("")){
            savedChannel = VoiceChannel.valueOf(channelString);
        }
        if (savedChannel != null) {
            channel = savedChannel;
        } else {
            channel = VoiceChannel.iflytek;
        }

        processors.put(VoiceChannel.iflytek.toString(), createProcessor(VoiceChannel.iflytek));
        processors.put(VoiceChannel.baidu.toString(), createProcessor(VoiceChannel.baidu));
    }

    public enum VoiceChannel {
        baidu,
        iflytek
    }

    public VoiceProcessor createProcessor(VoiceChannel type) {
        VoiceProcessor processor;
        // Any type other than iflytek, including null, yields the Baidu recogniser.
        if (type == VoiceChannel.iflytek) {
            processor = new IflytekVoiceRecognizer();
        } else {
            processor = new BaiduVoiceRecognizer();
        }
        processor.init();
        return processor;
    }

    public boolean startProcessor() {
        VoiceProcessor recoginzer = getProcessor(channel);
        if (recoginzer != null) {
            return recoginzer.start();
        }
        return false;
    }

    public void stopListening() {
        VoiceProcessor recoginzer = getProcessor(channel);
        if (recoginzer != null) {
            recoginzer.stop();
        }
    }

    public boolean startListening() { return startProcessor(); }
    public boolean startRecognizer() { return startProcessor(); }
    public VoiceChannel getVoiceChannel() { return channel; }
    public void stopRecognition() { stopListening(); }

    public VoiceProcessor getProcessor(VoiceChannel channel) {
        Log.e("Unity","getVoiceProcessor:"+channel.name());
        VoiceProcessor processor = null;
        // Keys were stored with toString(); this enum does not override it, so name() and
        // toString() give the same text and the lookup matches.
        if (processors.containsKey(channel.name())) {
            processor = processors.get(channel.toString());
        }
        return processor;
    }

}
