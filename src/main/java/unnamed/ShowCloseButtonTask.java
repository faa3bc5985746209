/*
 * Runnable that shows the recharge screen's close button.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 显示充值界面的关闭按钮
 */
public class ShowCloseButtonTask implements Runnable {
	private final RechargeActivity activity;

	public ShowCloseButtonTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mCloseBtn.setVisibility(View.VISIBLE);
	}
}
