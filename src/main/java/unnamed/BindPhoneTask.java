/*
 * Runnable that opens the phone-binding flow for the recharge activity through
 * ZYGameManager.bindPhone.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;
import com.eltavo.pay.sdk.ZYGameManager;

/**
 * 页面请求绑定手机
 */
public class BindPhoneTask implements Runnable {
	private final RechargeActivity activity;

	public BindPhoneTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ZYGameManager.bindPhone(activity);
	}
}
