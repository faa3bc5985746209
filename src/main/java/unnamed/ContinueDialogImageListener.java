/*
 * Click handler for the continue button of PayContinueTask's success dialog. It reports the
 * payment as successful to the task's recharge listener, with the order's recharge id, then closes
 * the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ContinueDialogImageListener implements OnClickListener {
	final PayContinueTask owner;

	private final Dialog dialog;

	ContinueDialogImageListener(PayContinueTask owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (owner.rechargeListener != null) {
			owner.rechargeListener.success(owner.payParams,
					owner.payResult.getRechargeId());
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
