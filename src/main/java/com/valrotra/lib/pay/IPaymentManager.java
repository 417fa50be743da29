/*
 * Declares the payment entry points: pay starts a payment for an order from an activity and
 * reports a PayResult through the callback, while payWithType pays an order with a chosen method.
 */
package com.valrotra.lib.pay;

import android.app.Activity;

import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.modules.IProguardFree;
import com.valrotra.lib.modules.IResponse;

import unnamed.PayResult;

public interface IPaymentManager extends IProguardFree {


    /**
     * 支付类型
     */
    public static enum PaymentTypeDef {
        Alipay, // 支付宝
        Wepay  // 微信
    }

    /**
     * 发起支付请求
     */
    void pay(Activity activity, PayOrderRequest request, IResponse<PayResult> callback);

    /**
     * 按指定支付方式支付
     */
    void payWithType(PayOrderRequest payOrderRequest, PaymentTypeDef paymentTypeDef);
}
