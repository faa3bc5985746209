/*
 * Runnable that starts account login through ZYGameManager.accountInit.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;
import com.eltavo.pay.sdk.ZYGameManager;

/**
 * 页面请求登录：打开帐号登录
 */
public class LoginTask implements Runnable {
	private final RechargeActivity activity;

	public LoginTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ZYGameManager.accountInit(activity);
	}
}
