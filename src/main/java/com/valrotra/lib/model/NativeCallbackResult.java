package com.valrotra.lib.model;

/** A message to the Unity scene: which part (e.g. "Chat"), what happened (e.g. "success") and its data. */
public class NativeCallbackResult {
    private String type;
    private String state;
    private String data;

    /**
     * Leaves type, state and data null until the setters fill them.
     */
    public NativeCallbackResult() {
    }

    /**
     * data is a string, so any structured payload must already be serialized to text.
     */
    public NativeCallbackResult(String type, String state, String data) {
        this.type = type;
        this.state = state;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
