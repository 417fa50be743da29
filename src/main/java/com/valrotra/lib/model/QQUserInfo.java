/*
 * Carries a QQ profile in twelve plain fields with getter and setter pairs and no logic. Text
 * fields default to null and int fields to 0, so a value that never arrived can't be told from a
 * real 0. Nothing here checks, converts or combines the values; they pass through exactly as set.
 */
package com.valrotra.lib.model;

/** A QQ user's profile, sent to the server when signing in with QQ. */
public class QQUserInfo {
    private String openid;
    private String nickname;
    /**
     * Gender is free text, not an enum, so any value the source sends is kept as is.
     */
    private String gender;
    /**
     * Several picture URLs sit side by side in separate fields; nothing here picks one or checks
     * that a value is a URL.
     */
    private String figureurl;
    private String figureurl1;
    private String figureurl2;
    private String figureurlQq1;
    private String figureurlQq2;
    /**
     * The level and vip values are ints rather than booleans, so they keep whatever number the
     * source sends.
     */
    private int level;
    private int vip;
    private int isYellowYearVip;
    private int yellowVipLevel;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getFigureurl1() {
        return figureurl1;
    }

    public void setFigureurl1(String figureurl1) {
        this.figureurl1 = figureurl1;
    }

    public String getFigureurl2() {
        return figureurl2;
    }

    public void setFigureurl2(String figureurl2) {
        this.figureurl2 = figureurl2;
    }

    public String getFigureurlQq1() {
        return figureurlQq1;
    }

    public void setFigureurlQq1(String figureurlQq1) {
        this.figureurlQq1 = figureurlQq1;
    }

    public String getFigureurlQq2() {
        return figureurlQq2;
    }

    public void setFigureurlQq2(String figureurlQq2) {
        this.figureurlQq2 = figureurlQq2;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getIsYellowYearVip() {
        return isYellowYearVip;
    }

    public void setIsYellowYearVip(int isYellowYearVip) {
        this.isYellowYearVip = isYellowYearVip;
    }

    public int getYellowVipLevel() {
        return yellowVipLevel;
    }

    public void setYellowVipLevel(int yellowVipLevel) {
        this.yellowVipLevel = yellowVipLevel;
    }
}
