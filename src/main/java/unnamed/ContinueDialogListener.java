/*
 * Click handler for the cancel button of PayContinueTask's success dialog. It acts exactly like
 * the continue handler: it reports success with the recharge id and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ContinueDialogListener implements OnClickListener {
	private final Dialog dialog;

	final PayContinueTask owner;

	ContinueDialogListener(PayContinueTask owner, Dialog dialog) {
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
