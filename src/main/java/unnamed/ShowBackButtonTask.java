/*
 * Runnable that shows the recharge screen's back button.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 显示充值界面的返回按钮
 */
public class ShowBackButtonTask implements Runnable {
	private final RechargeActivity activity;

	public ShowBackButtonTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mBackBtn.setVisibility(View.VISIBLE);
	}
}
