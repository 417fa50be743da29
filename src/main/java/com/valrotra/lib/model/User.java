/*
 * Holds the account's fields with plain accessors; only setUserType has logic, turning text into
 * the nested enum. getUserType returns the enum while setUserType takes a String. Copying the type
 * from one User to another therefore has to pass getUserType().name(), and it must handle null
 * first.
 */
package com.valrotra.lib.model;

/**
 * A signed-in account as the server describes it, plus the password and the way of signing in that
 * the app adds.
 */
public class User {

    /**
     * setUserType matches these exact names and is case-sensitive: "QQ" sets the type, while "qq"
     * leaves it null.
     */
    public enum UserTypeDef {
        NORMAL, QQ, WECHAT, GUEST
    }

    private long userId;
    private String userName;
    private String nickName;
    private String pic;
    private String password;
    private String uuid;
    private String cellPhone;
    private long roomId;
    private int wealthLevel;
    private long needWealth;
    private long remainCoins;
    /**
     * This stays null until setUserType receives one of the enum names.
     */
    private UserTypeDef userType;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The session token.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    /**
     * Wealth still needed to reach the next level.
     */
    public long getNeedWealth() {
        return needWealth;
    }

    public void setNeedWealth(long needWealth) {
        this.needWealth = needWealth;
    }

    public long getRemainCoins() {
        return remainCoins;
    }

    public void setRemainCoins(long remainCoins) {
        this.remainCoins = remainCoins;
    }

    public UserTypeDef getUserType() {
        return userType;
    }

    /**
     * Takes a UserTypeDef name; any other text leaves the type unset.
     */
    public void setUserType(String userType) {
        try {
            // A null argument is handled before valueOf, which would throw NullPointerException on
            // null rather than the IllegalArgumentException caught below.
            this.userType = userType == null ? null : UserTypeDef.valueOf(userType);
        } catch (IllegalArgumentException e) {
            // Unknown text such as "FACEBOOK" is swallowed and also clears any type set earlier.
            this.userType = null;
        }
    }
}
