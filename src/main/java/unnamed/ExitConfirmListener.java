package unnamed;

import android.content.DialogInterface;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 退出对话框的确定：关闭充值界面
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Dialog button listener that closes the exit dialog and then the recharge screen.
	 */
	private final RechargeActivity activity;

	public ExitConfirmListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first so it does not outlive the activity that hosts it.
		dialog.dismiss();
		activity.eltavo_back();
	}
}
