/*
 * Click listener for the close button; it leaves the recharge screen through eltavo_back.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 关闭按钮：关闭充值界面
 */
public class CloseClickListener implements View.OnClickListener {
	private final RechargeActivity activity;

	public CloseClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.eltavo_back();
	}
}
