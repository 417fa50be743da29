/*
 * Bean for one coin order whose createTime string is also read back as a day and a weekday.
 * getDate and getWeek both go through created and build a fresh SimpleDateFormat on each call.
 * When createTime is null or unparsable they fall back: getDate to the raw string, getWeek to an
 * empty one.
 */
package com.valrotra.show.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One coin purchase order; amount is in cents, status 2 paid, 3 paid in Apple's sandbox. */
public class CoinOrderHistory {
    private String orderId;
    private int amount;
    private int coinNumber;
    private String channel;
    private int status;
    private String createTime;

    /** Day of the order, "MM-dd", from createTime ("yyyy-MM-dd HH:mm:ss"). */
    public String getDate() {
        Date date = created();
        return date == null ? createTime : new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
    }

    /** Weekday of the order, e.g. "星期三"; empty when createTime can't be read. */
    public String getWeek() {
        Date date = created();
        return date == null ? "" : new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
    }

    private Date created() {
        try {
            // Parsing stops after the day, so a trailing time part is ignored and the Date falls
            // at midnight in the default time zone.
            return createTime == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(createTime);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
