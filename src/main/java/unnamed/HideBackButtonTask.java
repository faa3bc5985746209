/*
 * Runnable that hides the recharge screen's back button.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 隐藏充值界面的返回按钮
 */
public class HideBackButtonTask implements Runnable {
	private final RechargeActivity activity;

	public HideBackButtonTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mBackBtn.setVisibility(View.GONE);
	}
}
