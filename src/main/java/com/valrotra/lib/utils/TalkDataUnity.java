/*
 * Reports events to TCAgent with the AppContextManager context: OnEventByEventName files every
 * name as the "eventName" value under one fixed event id and label, while OnEvent uses the name
 * itself as the event id.
 */
package com.valrotra.lib.utils;

import android.util.Log;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextManager;

public class TalkDataUnity {
    public void OnEventByEventName(String eventName) {
        Log.e( "==>>OnEventByEventName>>>eventName>" , eventName);
        Map<String, Object> kvs = new HashMap<  >(  );
        kvs.put("eventName",eventName);
        TCAgent.onEvent(AppContextManager.getInstance().getContext(),"Fucntion","eventNames",kvs);
    }


    public static void OnEvent(String eventName) {
        TCAgent.onEvent(AppContextManager.getInstance().getContext(), eventName);
    }
}
