/*
 * Handles the dialog's cancel button by reporting a fixed failure message and then dismissing the
 * dialog if it is showing; closeGprs runs only when a listener is registered.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.utils.NetworkUtils;

class CancelClickListener implements View.OnClickListener {

	final BalanceQueryTask owner;
	private final Dialog dialog;

	CancelClickListener(BalanceQueryTask owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();
		if (listener != null) {
			listener.fail(owner.payParams, "用户取消支付");
			NetworkUtils.closeGprs(owner.context);
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
