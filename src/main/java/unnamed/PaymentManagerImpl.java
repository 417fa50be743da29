/*
 * Runs a payment in two stages. pay swaps in a new PaymentCallback, so only the latest caller
 * hears results, and then hands over to the base class. doPay creates the order with a
 * CoinTransferRequest and reports either the sign and order id or the error. payWithType bills the
 * order through BeeCloud, using the WX request for Wepay and the Ali request for any other type.
 * It maps the outcome to a result, a cancel event or an error.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.IResponse;
import com.valrotra.lib.modules.Platform;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

/**
 * Creates the order on the server (answered as code 3 with its sign and id), then bills it through
 * BeeCloud with the chosen channel.
 */
public class PaymentManagerImpl extends BasePaymentManager {
    /** Only the latest payment's listener stays registered. */
    private PaymentCallback current;

    @Override
    public void pay(Activity activity, PayOrderRequest request, IResponse<PayResult> callback) {
        // Unregisters the previous listener first, so an earlier caller does not receive this
        // payment's results.
        if (current != null) {
            current.unregister();
        }
        // A null callback leaves nobody listening, but the payment still goes ahead.
        current = callback == null ? null : new PaymentCallback(callback);
        pay(activity, request, current);
    }

    @Override
    protected void doPay(final PayOrderRequest req) {
        new CoinTransferRequest(req.getCoinNumber(), req.getAmount(), req.getTitle()) {
            @Override
            protected void onSuccess(Result result) {
                // The sign and order id come from the data object of the server's answer.
                JSONObject data = result.getJsonData().getJSONObject("data");
                notifyPaymentEvent(data.getString("sign"), data.getString("orderId"));
            }

            @Override
            protected void onFailed(int errorCode, String errorMessage) {
                notifyPaymentError(errorMessage);
            }
        }.connect();
    }

    @Override
    public void payWithType(PayOrderRequest req, PaymentTypeDef type) {
        BCCallback callback = new BCCallback() {
            @Override
            public void done(BCResult result) {
                BCPayResult payResult = (BCPayResult) result;
                if (BCPayResult.RESULT_SUCCESS.equals(payResult.getResult())) {
                    notifyPaymentResult(payResult.getResult(), null);
                } else if (BCPayResult.RESULT_CANCEL.equals(payResult.getResult())) {
                    // A cancel is posted directly as code 1 with the SDK's message, not through a
                    // notify helper.
                    Platform.getInstance().getEventManager().post(new PayResult(1, payResult.getErrMsg()));
                } else {
                    notifyPaymentError(payResult.getErrMsg());
                }
            }
        };
        // The SDK instance is bound to the platform's current top activity, not to the activity
        // passed to pay.
        BCPay bcPay = BCPay.getInstance(Platform.getInstance().getTopActivity());
        // Any type other than Wepay, including null, takes the Ali branch.
        if (type == PaymentTypeDef.Wepay) {
            bcPay.reqWXPaymentAsync(req.getTitle(), req.getAmount(), req.getOrderId(), null, callback);
        } else {
            bcPay.reqAliPaymentAsync(req.getTitle(), req.getAmount(), req.getOrderId(), null, callback);
        }
    }
}
