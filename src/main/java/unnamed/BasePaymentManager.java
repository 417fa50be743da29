/*
 * Gives payment implementations one entry point. pay registers the optional callback, stops when
 * there is no active user, and otherwise passes the order to the subclass's doPay. Each notify
 * helper wraps a numeric code and up to two strings in a PayResult and posts it on the platform
 * event manager, which is how outcomes leave this class.
 */
package unnamed;

import android.app.Activity;

import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.pay.IPaymentManager;

/**
 * 
 * 实现支付接口的基类
 */
public abstract class BasePaymentManager implements IPaymentManager {

	/**
	 * 支付统一方法
	 */
	public void pay(Activity activity,final PayOrderRequest req,
			PaymentCallback payCallBack) {
		//注册支付回调接口
		if (payCallBack != null) {
			// The callback is registered before the user check, so it is registered even when the
			// payment is then refused.
			payCallBack.register();
		}
		// With no active user, a code-2 event is posted and a toast is shown, and doPay is never
		// reached.
		if (MyController.baiscData.getActiveUser() == null) {
			notifyLoginExpired();
			MyController.uiHelper.showToast("\u767b\u5f55\u6001\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55.");
			return;
		}
		doPay(req);
	}

	/**
	 * 具体支付接口
	 * @param req
	 */
	protected abstract void doPay(final PayOrderRequest req);

	/**
	 * 回调：已经开始支付
	 */
	protected void notifyPaymentStarted() {
		PayResult payResult = new PayResult(1,
				null, null);
		EventManager eventMgr = Platform.getInstance().getEventManager();
		eventMgr.post(payResult);
	}

	/**
	 * 回调：登入失效
	 */
	protected void notifyLoginExpired() {
		PayResult payResult = new PayResult(2,
				null, null);
		EventManager eventMgr = Platform.getInstance().getEventManager();
		eventMgr.post(payResult);
	}
	
	/**
	 * 回调： 支付异常
	 * @param msg
	 */
	protected void notifyPaymentError(String msg) {
		// Posts the same code 2 as notifyLoginExpired, but through the two-argument PayResult
		// constructor that carries msg.
		PayResult payResult = new PayResult(2,
				msg);
		EventManager eventMgr = Platform.getInstance().getEventManager();
		eventMgr.post(payResult);
	}
	
	/**
	 * 回调：支付结果
	 * @param status
	 * @param errorCode
	 */
	protected void notifyPaymentResult(String status, String errorCode) {
		PayResult payResult = new PayResult(0,
				status, errorCode);
		EventManager eventMgr = Platform.getInstance().getEventManager();
		eventMgr.post(payResult);
	}
	
	/**
	 * 回调:支付事件
	 * @param type
	 * @param value
	 */
	protected void notifyPaymentEvent(String type, String value) {
		PayResult payResult = new PayResult(3,
				type, value);
		EventManager eventMgr = Platform.getInstance().getEventManager();
		eventMgr.post(payResult);
	}

}
