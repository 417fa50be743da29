/*
 * Holds one live anchor's listing data: online user count, nickname, level, picture and avatar
 * paths, a free value, live time and elapsed time, room id and three boolean flags. All are set
 * and read through plain accessors with no checks.
 */
package com.valrotra.show.model;

/**
 * 直播的主播信息类
 */
public class LiveAnchor {
    private int onlineUsers;
    private String nickName;
    private String level;
    private String picPath;
    private String avatar;
    /**
     * This is an int rather than a boolean, so any number can be stored; the class itself gives no
     * value a meaning.
     */
    private int isFree;
    private String liveTime;
    /**
     * Stored as a long like Room.roomId, so ids beyond the int range are kept intact.
     */
    private long roomId;
    private String duringTime;//直播持续的时间
    /**
     * The boolean getters are named getIsFake, getIsCustomer and getIsStream, so under JavaBeans
     * naming the properties are isFake, isCustomer and isStream, matching the field names.
     */
    private boolean isFake;
    private boolean isCustomer;
    private boolean isStream;

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getOnlineUsers() {
        return onlineUsers;
    }

    public void setOnlineUsers(int onlineUsers) {
        this.onlineUsers = onlineUsers;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(String duringTime) {
        this.duringTime = duringTime;
    }

    public boolean getIsFake() {
        return isFake;
    }

    public void setIsFake(boolean fake) {
        isFake = fake;
    }

    public boolean getIsCustomer() {
        return isCustomer;
    }

    public void setIsCustomer(boolean customer) {
        isCustomer = customer;
    }

    public boolean getIsStream() {
        return isStream;
    }

    public void setIsStream(boolean stream) {
        isStream = stream;
    }
}
