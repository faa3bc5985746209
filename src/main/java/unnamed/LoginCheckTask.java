/*
 * Verifies a user id and token with the pay server behind a progress dialog. Unless the check was
 * started for a payment, it may then show a voucher dialog, and it passes the server's code and
 * message to the registered login-check listener. ZYGameManager.sLoginCheckForPay is shared state
 * that is read and reset here, so a pay-triggered check consumes it once and skips everything
 * after.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.IZYLoginCheckListener;

/**
 * 登录校验任务，校验后按配置显示代金券对话框。
 */
public class LoginCheckTask extends ProgressTask {
	private int userId;

	private String token;

	private CodeMessageResponse loginResult = null;

	public LoginCheckTask(Context context, int userId, String token) {
		super(context, context.getString(ResourceIds.getStringId(context,
				"zy_login_checking")));

		this.userId = userId;
		this.token = token;
	}

	@Override
	protected Void runInBackground(Void... params) {
		super.runInBackground(params);

		if (this.networkAvailable) {
			loginResult = PayServerClient.checkLogin(userId, token);
		}

		return null;
	}

	@Override
	protected void dismissProgress(Void result) {
		super.dismissProgress(result);

		if (ZYGameManager.sLoginCheckForPay) {
			ZYGameManager.sLoginCheckForPay = false;
			return;
		}

		AppInfo appInfo = SdkConfig.getInstance().getAppInfo();

		// The dialog is shown only when the config value is exactly 1, and it is built on the
		// application context rather than the task's context.
		if (appInfo.getLoginPromotionCard() == 1) {
			showVoucherDialog(ZYGameManager.getApplicationContext());
		}

		IZYLoginCheckListener loginListener = ZYGameManager
				.getLoginCheckListener();

		// No callback is made when the request was skipped for lack of network, because
		// loginResult then stays null.
		if (loginListener != null && loginResult != null) {
			loginListener.checkResult(loginResult.getCode(), loginResult.getMessage());
		}
	}

	private static void showVoucherDialog(Context context) {
		Dialog dialog = new Dialog(context, ResourceIds.getStyleId(context,
				"AccountDialog"));
		dialog.setContentView(ResourceIds.getLayoutId(context,
				"zy_pay_vouchers_dialog"));
		TextView voucherEntry = (TextView) dialog.findViewById(ResourceIds.getViewId(
				context, "zy_voucher_entry"));

		voucherEntry.setOnClickListener(new VoucherEntryListener(context, dialog));
		dialog.show();
	}
}
