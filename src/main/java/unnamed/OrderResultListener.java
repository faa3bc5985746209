/*
 * Receives the outcome of one Alipay order query. The retry count lives on the activity in
 * mCurrentTime, and follow-up messages go to its mAlipayHandler.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 支付宝订单的确认：未支付时隔一秒再查，最多查MAX_QUERY_TIME次；最后发消息1(已支付)或2(未成功)
 */
public class OrderResultListener implements OrderStatusCallback {
	private final RechargeActivity activity;
	private final String orderNumber;

	public OrderResultListener(RechargeActivity activity, String orderNumber) {
		this.activity = activity;
		this.orderNumber = orderNumber;
	}

	@Override
	public void onStatus(String orderNo, int status) {
		// A final status ends the polling, so the count restarts at 0 for the next order.
		activity.mCurrentTime = 0;
		activity.mAlipayHandler.obtainMessage(status == NetworkOrderQueryTask.STATUS_PAID ? 1 : 2, orderNumber)
				.sendToTarget();
	}

	@Override
	public void onFinished() {
		// If MAX_QUERY_TIME were 3, the counts after failed rounds would be 1 and 2, each followed
		// by another query after 1000 ms. The third round reaches 3 and reports failure.
		activity.mCurrentTime++;
		if (activity.mCurrentTime < activity.MAX_QUERY_TIME) {
			activity.mAlipayHandler.sendMessageDelayed(activity.mAlipayHandler.obtainMessage(0, orderNumber), 1000);
		} else {
			activity.mCurrentTime = 0;
			activity.mAlipayHandler.obtainMessage(2, orderNumber).sendToTarget();
		}
	}
}
