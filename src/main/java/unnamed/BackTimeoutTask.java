/*
 * Runnable run after a back press; it steps back in the WebView history or closes the recharge
 * screen.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 返回后页面没有用back_enable接管时，WebView能后退就后退，否则关闭充值界面
 */
public class BackTimeoutTask implements Runnable {
	private final RechargeActivity activity;

	public BackTimeoutTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A set mBackFlag means the page has taken over back, so nothing happens here.
		if (activity.mBackFlag) {
			return;
		}
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.eltavo_back();
		}
	}
}
