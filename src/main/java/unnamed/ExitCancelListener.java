package unnamed;

import android.content.DialogInterface;

import com.eltavo.pay.sdk.RechargeActivity;

/**
 * 退出对话框的取消：留在充值界面
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
	/**
	 * The activity is not kept; cancelling only closes the dialog.
	 */
	public ExitCancelListener(RechargeActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
