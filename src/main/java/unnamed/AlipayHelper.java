/*
 * Starts an Alipay payment on a new thread because AlipayApp.pay blocks until Alipay returns. It
 * then posts message 0 so the handler starts checking the order with the server.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.eltavo.pay.stub.AlipayApp;

/**
 * 支付宝支付：在后台线程里调起支付宝，返回后发消息0让RechargeHandler向服务器确认订单
 */
public class AlipayHelper {

	public static void pay(final Activity activity, final String orderNumber, final String propsName,
			final String amount, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result string is only logged; success is decided later by the server check.
				String result = AlipayApp.pay(activity, orderNumber, propsName, amount);
				Logger.logInfo("alipay " + orderNumber + ": " + result);
				// Message 0 carries the order number as its obj, whatever Alipay returned.
				handler.obtainMessage(0, orderNumber).sendToTarget();
			}
		}).start();
	}
}
