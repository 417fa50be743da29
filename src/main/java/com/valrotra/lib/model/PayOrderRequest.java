package com.valrotra.lib.model;

/**
 * An order to buy coins: amount in cents, the coins it buys, and the order id and signature the
 * server gives it.
 */
public class PayOrderRequest {
    /**
     * Held in cents, so 600 stands for 6.00 in the main unit.
     */
    private int amount;
    private int coinNumber;
    private String title;
    /**
     * orderId and sign stay null until the server's answer is set on them.
     */
    private String orderId;
    /**
     * Kept as received. Nothing here computes or checks the signature.
     */
    private String sign;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
