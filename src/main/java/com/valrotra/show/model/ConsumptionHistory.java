/*
 * Plain bean for one coin purchase: what was bought, its gift image address, the count and amount,
 * and the creation time. Each field is only stored and returned by its accessor pair, and
 * createTime stays the raw, unparsed string.
 */
package com.valrotra.show.model;

/** One purchase made with coins. */
public class ConsumptionHistory {
    private String goodName;
    private String giftUrl;
    private int number;
    private long amount;
    private String createTime;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
