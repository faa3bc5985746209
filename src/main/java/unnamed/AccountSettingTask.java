/*
 * Runnable that opens the account service's settings screen, using the recharge activity both to
 * look up the account and as the screen's host.
 */
package unnamed;

import com.droi.account.shared.DroiAccount;
import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 页面请求帐号设置：打开帐号服务的帐号界面
 */
public class AccountSettingTask implements Runnable {
	private final RechargeActivity activity;

	public AccountSettingTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DroiAccount.getInstance(activity).showAccountSetting(activity);
	}
}
