/*
 * Runnable that sets the recharge screen's title text.
 */
package unnamed;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 设置充值界面的标题
 */
public class SetTitleTask implements Runnable {
	private final RechargeActivity activity;
	private final String title;

	public SetTitleTask(RechargeActivity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void run() {
		activity.mTitleTv.setText(title);
	}
}
