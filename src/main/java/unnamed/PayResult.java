package unnamed;

/**
 * A payment step posted on the EventManager. Codes: 0 paid, 1 cancelled, 2 login expired or error
 * (message), 3 order created (sign, orderId), 4 failed.
 */
public class PayResult {
    private int resultCode;
    private String sign;
    private String orderId;
    private String message;

    /**
     * For code 3: the sign and id of the created order.
     */
    public PayResult(int resultCode, String sign, String orderId) {
        this.resultCode = resultCode;
        this.sign = sign;
        this.orderId = orderId;
    }

    /**
     * For codes that carry a message; sign and orderId stay null.
     */
    public PayResult(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getMessage() {
        return message;
    }
}
