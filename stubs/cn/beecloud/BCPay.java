// Stand-in for the BeeCloud payment SDK (not served): no payment channel is reachable, so every
// bill answers unpaid (FAIL) unless a test's own call to setPaidForTest makes it answer SUCCESS.
package cn.beecloud;

import android.app.Activity;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {
    private static volatile boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static BCPay getInstance(Activity activity) {
        return new BCPay();
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        answer(callback);
    }

    private void answer(final BCCallback callback) {
        final boolean paid = paidForTest;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(paid ? new BCPayResult(BCPayResult.RESULT_SUCCESS, "")
                        : new BCPayResult(BCPayResult.RESULT_FAIL, "unpaid"));
            }
        }).start();
    }
}
