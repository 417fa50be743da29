package com.valrotra.lib.model;

/** A pushed message; its type says who handles it. */
public class PushMessage {
    private int type;
    /**
     * content is held as plain text; any structure inside it is for the handler to parse.
     */
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
