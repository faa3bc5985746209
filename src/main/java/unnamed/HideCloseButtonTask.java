/*
 * Runnable that hides the recharge screen's close button.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 隐藏充值界面的关闭按钮
 */
public class HideCloseButtonTask implements Runnable {
	private final RechargeActivity activity;

	public HideCloseButtonTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mCloseBtn.setVisibility(View.GONE);
	}
}
