/*
 * Click handler for the voucher entry in LoginCheckTask's dialog. It opens RechargeActivity with
 * the app's user promotions URL and no payment params, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

class VoucherEntryListener implements OnClickListener {
	private final Dialog dialog;

	private final Context context;

	VoucherEntryListener(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AppInfo appInfo = SdkConfig.getInstance().getAppInfo();
		ProgressTask.startRechargeWithParams(null, appInfo.getUserPromotionsUrl(), context);
		dialog.dismiss();
	}
}
