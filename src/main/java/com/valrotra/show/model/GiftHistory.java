/*
 * Plain bean for one sent gift: the gift's id and name, how many were sent, a nick name and the
 * creation time string. The accessors only store and return fields without checks, so nulls and
 * zero counts pass through unchanged.
 */
package com.valrotra.show.model;

/** One gift sent to an anchor. */
public class GiftHistory {
    private int giftId;
    private String giftName;
    private int giftNumber;
    private String nickName;
    private String createTime;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
