/*
 * Queries the account balance in the background and, if the query succeeds, shows a confirm dialog
 * with the product name, the price and the balance. The dialog's two buttons pass this task to
 * CancelClickListener and PayConfirmClickListener, which read its package-visible payParams,
 * context and result fields, so result must hold a successful reply before the dialog is built.
 * Every failure is reported through the ZYRechargeListener's fail method, if one is registered.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.sdk.utils.NetworkUtils;

public class BalanceQueryTask extends ProgressTask {
	/**
	 * Set by PayConfirmClickListener when the user confirms and the balance is enough.
	 */
	PayContinueTask payContinueTask;
	/**
	 * Set by PayConfirmClickListener when the user confirms and the balance is too low.
	 */
	PayTask payTask;
	/**
	 * Stays null unless the query ran; its getOfficePresent value is the balance shown in the
	 * dialog and passed on to the follow-up task.
	 */
	OfficeBalanceResponse result = null;
	PayParams payParams;
	Context context;
	private String accountId;

	public BalanceQueryTask(Context context, String accountId,
			PayParams payParams) {
		super(context, context.getString(ResourceIds.getStringId(context,
				"query_account_balance")));
		this.context = context;
		this.accountId = accountId;
		this.payParams = payParams;
	}

	@Override
	protected Void runInBackground(Void... params) {
		super.runInBackground(params);
		// The query is skipped without network, which leaves result null.
		if (networkAvailable) {
			result = PayServerClient.queryBalance(accountId);
		}
		return null;
	}

	@Override
	protected void dismissProgress(Void result) {
		super.dismissProgress(result);
		ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();
		// Without network the net_work_fail string is reported and no dialog is built.
		if (!networkAvailable) {
			if (listener != null) {
				listener.fail(payParams,
						context.getString(ResourceIds.getStringId(context,
								"net_work_fail")));
			}
			return;
		}
		if (this.result != null
				&& this.result.getResult() == ResultCode.SUCCESS) {
			Dialog dialog = showConfirmDialog();
			dialog.show();
		} else {
			if (listener != null) {
				listener.fail(payParams, this.result.getResult().message);
			}
			NetworkUtils.closeGprs(context);
		}
	}

	private Dialog showConfirmDialog() {
		final Dialog dialog = new Dialog(this.context, ResourceIds.getStyleId(
				this.context, "zhuoyi_dialog"));
		View view = LayoutInflater.from(this.context).inflate(
				ResourceIds.getLayoutId(this.context,
						"zy_pay_dialog_layout"), null);
		dialog.setContentView(view);
		// Outside touches and the back key can't close the dialog, so it closes only through one
		// of its two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView cancelBtn = (TextView) view.findViewById(ResourceIds
				.getViewId(this.context, "zy_pay_dialog_cancel"));
		TextView productNameView = (TextView) view.findViewById(ResourceIds
				.getViewId(this.context, "zy_pay_content_goodname"));
		TextView productPriceView = (TextView) view.findViewById(ResourceIds
				.getViewId(this.context, "zy_pay_content_amount"));
		TextView balanceView = (TextView) view.findViewById(ResourceIds
				.getViewId(this.context, "zy_pay_content_balance"));
		TextView confirmBtn = (TextView) view.findViewById(ResourceIds
				.getViewId(this.context, "zy_pay_dialog_imagebtn_id"));
		float amount = this.payParams.getAmount();
		productNameView.setText(this.payParams.getPropsName());
		productPriceView.setText(amount + "");
		float balance = this.result.getOfficePresent();
		balanceView.setText(balance + "");
		boolean isBalanceEnough = true;
		// The comparison is strict: an amount of 6.0 with a balance of 4.5 gives false and the
		// zy_recharge_pay label, while a balance of exactly 6.0 counts as enough.
		if (balance < amount) {
			isBalanceEnough = false;
			confirmBtn.setText(ResourceIds.getStringId(this.context,
					"zy_recharge_pay"));
		} else {
			confirmBtn.setText(ResourceIds.getStringId(this.context,
					"zy_confirm_pay"));
		}
		cancelBtn.setOnClickListener(new CancelClickListener(this, dialog));
		// The flag decides which payment task the confirm button starts.
		confirmBtn.setOnClickListener(new PayConfirmClickListener(this, isBalanceEnough, dialog));
		return dialog;
	}
}
