/*
 * Holds one stream's record as eight strings (url, dnsip, net, start, buffer start, buffer end,
 * end and an error text), all set together by the constructor and then readable or replaceable one
 * at a time through getters and setters.
 */
package com.valrotra.lib.model;

/**
 * 流状态数据模型
 */
public class StreamStatus {

    /**
     * Takes all eight values in field order and checks or parses none of them, so null or empty
     * strings are kept as passed and the time-like values stay as text.
     */
    public StreamStatus(String url, String dnsip, String net, String start, String bufferStart, String bufferEnd, String end, String error) {
        this.url = url;
        this.dnsip = dnsip;
        this.net = net;
        this.start = start;
        this.bufferStart = bufferStart;
        this.bufferEnd = bufferEnd;
        this.end = end;
        this.error = error;
    }

    /**
     * This is the only constructor, so every instance starts with all eight fields assigned, even
     * if some are null.
     */
    private String url;
    private String dnsip;
    private String net;
    private String start;
    private String bufferStart;
    private String bufferEnd;
    private String end;
    private String error;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDnsip() {
        return dnsip;
    }

    public void setDnsip(String dnsip) {
        this.dnsip = dnsip;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getBufferStart() {
        return bufferStart;
    }

    public void setBufferStart(String bufferStart) {
        this.bufferStart = bufferStart;
    }

    public String getBufferEnd() {
        return bufferEnd;
    }

    public void setBufferEnd(String bufferEnd) {
        this.bufferEnd = bufferEnd;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
