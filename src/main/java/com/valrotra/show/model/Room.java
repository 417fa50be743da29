/*
 * Holds one room's data as a plain mutable bean. It covers the room id, password flag and
 * contribution; role and audience levels; chat notices and settings; owner identity and levels;
 * live status and start time; and the stream URL with its width, height, hfov, vfov and leftRight
 * values. There is no constructor and no validation, so each field keeps its Java default (0,
 * false or null) until its setter is called.
 */
package com.valrotra.show.model;

public class Room {

    /**
     * Stored as a long, as are roomOwnerUserId and LiveAnchor's room id, so ids beyond the int
     * range are kept.
     */
    private long roomId;
    private boolean havePassWord;//有无房间密码
    private int contribution;//贡献值
    private int role;
    private int audienceAnchorLevel;
    private int audienceFortuneLevel;
    private String privateChatNotice;
    private String publicChatNotice;
    private int chatAuthority;
    private int chatPicSet;
    private int fansRankSet;
    private int audienceRankSet;
    private int openType;
    private String roomAvatarDir;
    private int liveStatus;
    private String startTime;
    private long roomOwnerUserId;
    private String roomOwnerUserName;
    private String roomOwnerNickName;
    private String roomOwnerPic;
    private int roomOwnerAnchorLevel;
    private int roomOwnerFortuneLevel;
    private int needAnchor;
    private int needFortune;
    private String streamUrl;
    private int width;
    private int height;
    private int hfov;
    private int vfov;
    private int leftRight;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Named with "is" because the field is a boolean, so under JavaBeans naming the property is
     * havePassWord, matching the field.
     */
    public boolean isHavePassWord() {
        return havePassWord;
    }

    public void setHavePassWord(boolean havePassWord) {
        this.havePassWord = havePassWord;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getAudienceAnchorLevel() {
        return audienceAnchorLevel;
    }

    public void setAudienceAnchorLevel(int audienceAnchorLevel) {
        this.audienceAnchorLevel = audienceAnchorLevel;
    }

    public int getAudienceFortuneLevel() {
        return audienceFortuneLevel;
    }

    public void setAudienceFortuneLevel(int audienceFortuneLevel) {
        this.audienceFortuneLevel = audienceFortuneLevel;
    }

    public String getPublicChatNotice() {
        return publicChatNotice;
    }

    public void setPublicChatNotice(String publicChatNotice) {
        this.publicChatNotice = publicChatNotice;
    }

    public String getPrivateChatNotice() {
        return privateChatNotice;
    }

    public void setPrivateChatNotice(String privateChatNotice) {
        this.privateChatNotice = privateChatNotice;
    }

    /**
     * chatAuthority, chatPicSet, fansRankSet and audienceRankSet are plain ints with no value set
     * defined here, so whatever is passed in is kept as given.
     */
    public int getChatAuthority() {
        return chatAuthority;
    }

    public void setChatAuthority(int chatAuthority) {
        this.chatAuthority = chatAuthority;
    }

    public int getChatPicSet() {
        return chatPicSet;
    }

    public void setChatPicSet(int chatPicSet) {
        this.chatPicSet = chatPicSet;
    }

    public int getFansRankSet() {
        return fansRankSet;
    }

    public void setFansRankSet(int fansRankSet) {
        this.fansRankSet = fansRankSet;
    }

    public int getAudienceRankSet() {
        return audienceRankSet;
    }

    public void setAudienceRankSet(int audienceRankSet) {
        this.audienceRankSet = audienceRankSet;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getRoomAvatarDir() {
        return roomAvatarDir;
    }

    public void setRoomAvatarDir(String roomAvatarDir) {
        this.roomAvatarDir = roomAvatarDir;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * startTime is kept as text and never parsed, so an empty or malformed value is stored without
     * error.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getRoomOwnerUserId() {
        return roomOwnerUserId;
    }

    public void setRoomOwnerUserId(long roomOwnerUserId) {
        this.roomOwnerUserId = roomOwnerUserId;
    }

    public String getRoomOwnerUserName() {
        return roomOwnerUserName;
    }

    public void setRoomOwnerUserName(String roomOwnerUserName) {
        this.roomOwnerUserName = roomOwnerUserName;
    }

    public String getRoomOwnerNickName() {
        return roomOwnerNickName;
    }

    public void setRoomOwnerNickName(String roomOwnerNickName) {
        this.roomOwnerNickName = roomOwnerNickName;
    }

    public String getRoomOwnerPic() {
        return roomOwnerPic;
    }

    public void setRoomOwnerPic(String roomOwnerPic) {
        this.roomOwnerPic = roomOwnerPic;
    }

    public int getRoomOwnerAnchorLevel() {
        return roomOwnerAnchorLevel;
    }

    public void setRoomOwnerAnchorLevel(int roomOwnerAnchorLevel) {
        this.roomOwnerAnchorLevel = roomOwnerAnchorLevel;
    }

    public int getRoomOwnerFortuneLevel() {
        return roomOwnerFortuneLevel;
    }

    public void setRoomOwnerFortuneLevel(int roomOwnerFortuneLevel) {
        this.roomOwnerFortuneLevel = roomOwnerFortuneLevel;
    }

    public int getNeedAnchor() {
        return needAnchor;
    }

    public void setNeedAnchor(int needAnchor) {
        this.needAnchor = needAnchor;
    }

    public int getNeedFortune() {
        return needFortune;
    }

    public void setNeedFortune(int needFortune) {
        this.needFortune = needFortune;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * The URL is stored as given, with no scheme or format check, and stays null until set.
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Width and height are ints with no range check, so zero or negative values are kept exactly
     * as passed.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHfov() {
        return hfov;
    }

    /**
     * hfov and vfov are whole ints, so any fractional value has to be rounded before it can be
     * set.
     */
    public void setHfov(int hfov) {
        this.hfov = hfov;
    }

    public int getVfov() {
        return vfov;
    }

    public void setVfov(int vfov) {
        this.vfov = vfov;
    }

    public int getLeftRight() {
        return leftRight;
    }

    /**
     * leftRight is an int like the other layout values and is not interpreted anywhere in this
     * class.
     */
    public void setLeftRight(int leftRight) {
        this.leftRight = leftRight;
    }
}
