/*
 * Handles the dialog's confirm button by starting PayContinueTask when the balance covers the
 * price and PayTask otherwise. Both tasks get the owner's context, its PayParams and the balance
 * from its result, and each is stored on the owner before the dialog is dismissed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {

	final BalanceQueryTask owner;
	private final boolean isBalanceEnough;
	private final Dialog dialog;

	PayConfirmClickListener(BalanceQueryTask owner,
			boolean balanceEnough, Dialog dialog) {
		this.owner = owner;
		isBalanceEnough = balanceEnough;
		this.dialog = dialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		if (isBalanceEnough) {
			owner.payContinueTask = new PayContinueTask(owner.context, owner.payParams,
					owner.result.getOfficePresent());
			// THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks rather than
			// on the serial default executor; executeOnExecutor needs API 11, hence the
			// annotation.
			owner.payContinueTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			owner.payTask = new PayTask(owner.context, owner.payParams,
					owner.result.getOfficePresent());
			owner.payTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
