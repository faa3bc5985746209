/*
 * Confirms a WeChat payment with the server after WeChat returns. onPayBack starts the order
 * query, and the query reports back through the OrderCallback methods, each of which forwards the
 * status to the page via callBackToWeb.
 */
package unnamed;

import android.os.AsyncTask;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 微信支付返回后向服务器确认订单，并把订单状态告诉页面
 */
public class WxPayCallBackListener implements OrderCallback {
	private final RechargeActivity activity;
	private final String orderId;

	public WxPayCallBackListener(RechargeActivity activity, String orderId) {
		this.activity = activity;
		this.orderId = orderId;
	}

	/**
	 * 微信支付界面已返回
	 */
	public void onPayBack() {
		// The query runs on the thread pool, so WxPayManager's receiver returns at once.
		new OrderQueryTask(activity, orderId, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onPaid() {
		activity.callBackToWeb(orderId, OrderQueryTask.STATUS_PAID);
	}

	@Override
	public void onFailed() {
		activity.callBackToWeb(orderId, OrderQueryTask.STATUS_FAILED);
	}

	@Override
	public void onOtherStatus(String orderNo, int status) {
		// Uses the order number from the query, not the stored orderId.
		activity.callBackToWeb(orderNo, status);
	}
}
