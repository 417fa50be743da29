package com.valrotra.lib.model;

/** A pushed message; its type says who handles it. */
public class PushMessage {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
