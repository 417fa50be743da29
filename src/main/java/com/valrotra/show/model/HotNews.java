package com.valrotra.show.model;

/** A banner on the live list: type -1 picture only, 1 web page, 2 screen by class name (details). */
public class HotNews {
    /**
     * Type is text, so compare as strings, for example "1".equals(type); a null type matches no
     * kind.
     */
    private String type;
    private String title;
    private String picPath;
    private String details;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
