/*
 * Holds eight plain fields with getters and setters and no logic: the error code and text, the
 * sign-in code with its state, lang and country, plus openId and url. Nothing here performs the
 * code exchange.
 */
package com.valrotra.lib.model;

/** WeChat sign-in reply; its code is exchanged for an openid. */
public class WXAuthorizeReturn {
    /**
     * An int that defaults to 0, so an object that was never filled can't be told from one given
     * 0.
     */
    private int errCode;
    private String errStr;
    private String code;
    private String state;
    private String lang;
    private String country;
    /**
     * This stays null until a caller sets it; no code here fills it from the code field.
     */
    private String openId;
    private String url;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrStr() {
        return errStr;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
