/*
 * Runnable that hands a payment result reported by the page to the activity's payCallBack.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 把页面的支付结果交给充值界面
 */
public class PayResultTask implements Runnable {
	private final RechargeActivity activity;
	private final int result;
	private final String orderId;
	private final String msg;

	public PayResultTask(RechargeActivity activity, int result, String orderId, String msg) {
		this.activity = activity;
		this.result = result;
		this.orderId = orderId;
		this.msg = msg;
	}

	@Override
	public void run() {
		// The result code, order id and message are passed on unchanged.
		activity.payCallBack(result, orderId, msg);
	}
}
