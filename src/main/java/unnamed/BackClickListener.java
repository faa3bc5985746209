/*
 * Click listener for the on-screen back button; it calls the activity's backPressed, the same path
 * the system back key takes.
 */
package unnamed;

import android.view.View;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 返回按钮：与系统返回键相同
 */
public class BackClickListener implements View.OnClickListener {
	private final RechargeActivity activity;

	public BackClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.backPressed();
	}
}
