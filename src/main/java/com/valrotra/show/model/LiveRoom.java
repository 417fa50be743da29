/*
 * Mutable data holder for one live room entry, with a getter and setter per field and no
 * validation, so null strings and negative counts are stored as given.
 */
package com.valrotra.show.model;

public class LiveRoom {

    private long roomId;
    private int onlineUsers;
    private String nickName;
    private String picPath;
    private String level;
    /**
     * Held as text; nothing here parses or checks its format.
     */
    private String duringTime;

    /**
     * Both flags default to false until their setters run.
     */
    private boolean isCustomer;
    private boolean isStream;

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

    /**
     * Uses the get prefix rather than is, so JavaBeans-style mappers see a property named
     * isCustomer; isStream follows the same pattern.
     */
    public boolean getIsCustomer() {
        return isCustomer;
    }

    public void setIsCustomer(boolean isCustomer) {
        this.isCustomer = isCustomer;
    }

    public boolean getIsStream() {
        return isStream;
    }

    public void setIsStream(boolean isStream) {
        this.isStream = isStream;
    }
}
