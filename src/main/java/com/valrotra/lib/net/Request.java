/*
 * Describes one HTTP request and tracks its lifecycle for the client that runs it. Builder-style
 * setters fill in the address, the method (POST by default), ordered parameters and the response
 * callback. connect hands the object to MyController.defaultClient or jsonClient, depending on
 * isUseDefaultClient. onConnectStart and onConnectStop set the processing and finished flags, and
 * interrupt sets the flag that isInterrupted reports. reset clears all three flags so the same
 * object can be sent again.
 */
package com.valrotra.lib.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.modules.MyController;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ResponseCallback;

public class Request {
    public enum ContentType {xwwwformurlencoded, json}

    ;
    protected boolean isUseDefaultClient = true;
    protected String requestAddress;
    protected ResponseCallback response;
    /**
     * Volatile, so a flag written on one thread is seen by reads on another thread.
     */
    protected volatile boolean interrupted = false;
    protected volatile boolean finished = false;
    protected volatile boolean processing = false;
    /**
     * LinkedHashMap keeps insertion order, so the JSON body lists parameters in the order addParam
     * was called. A repeated key replaces the value but keeps its first position.
     */
    protected Map<String, String> paramMap = new LinkedHashMap<>();
    protected String requestMethod = "POST";
    /**
     * checkInValidResponse compares the value stored under this key with resultMsgLabbel; by
     * default it checks whether "status" equals "FAIL".
     */
    protected String resultKeyLabel = "status";
    protected String resultMsgLabbel = "FAIL";
    protected ContentType contentType = ContentType.json;

    public ContentType getContentType() {
        return contentType;
    }

    public void connect() {
        if (isUseDefaultClient) {
            MyController.defaultClient.execute(this);
        } else {
            MyController.jsonClient.execute(this);
        }
    }

    public String getResultKeyLabel() {
        return resultKeyLabel;
    }

    public void setResultKeyLabel(String resultKeyLabel) {
        this.resultKeyLabel = resultKeyLabel;
    }

    public String getResultMsgLabbel() {
        return resultMsgLabbel;
    }


    public Request setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
        return this;
    }

    public Request addParam(String key, String value) {
        paramMap.put(key,value);
        return this;
    }


    public Request setResponse(ResponseCallback response) {
        this.response = response;
        return this;
    }

    public Request setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public boolean isInterrupted() {
        return this.interrupted;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isProcessing() {
        return this.processing;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getRequestAddress() {
        return this.requestAddress;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public ResponseCallback getResponse() {
        return this.response;
    }

    public void reset() {
        interrupted = false;
        finished = false;
        processing = false;
    }

    public void interrupt() {
        interrupted = true;
    }

    public void onConnectStart() {
        processing = true;
    }

    public void onConnectStop() {
        processing = false;
        finished = true;
    }

    /**
     * Serializes the parameter map as a flat JSON object of string values; for example,
     * addParam("page","1") gives {"page":"1"}. The contentType field does not change this body.
     */
    public String getRequestBody() {
        return JSON.toJSONString(getParamMap());
    }

    /**
     * Returns true only when the value under the result key equals the failure label exactly. The
     * response must contain that key, because its value is dereferenced.
     */
    public boolean checkInValidResponse(JSONObject response) {
        return response.getString(getResultKeyLabel()).equals(getResultMsgLabbel());
    }
}
