/*
 * Contract for paying an order: pay reports a PayResult through a callback, while payWithType
 * takes an explicit Alipay or Wepay choice and no callback.
 */
package com.valrotra.show.pay;

import android.app.Activity;

import com.valrotra.show.model.PayOrderRequest;

import unnamed.Callback;
import unnamed.Identifiable;
import unnamed.PayResult;

public interface IPaymentManager extends Identifiable {

	enum PaymentTypeDef {
		Alipay,
        Wepay
	}
	
	void pay(Activity activity, PayOrderRequest orderRequst, Callback<PayResult> action);
	void payWithType(PayOrderRequest aOrderRequest,PaymentTypeDef type);
}
