/*
 * Sends a payment request behind a progress dialog. On success it shows a non-cancelable dialog
 * with the paid amount and the remaining balance; otherwise it reports failure to the recharge
 * listener. Mobile data is turned off in both cases. The listener and payment fields are
 * package-visible so the two dialog click handlers can report success with the recharge id. Unlike
 * the other ProgressTask subclasses, it skips the superclass network check.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

/**
 * 支付请求处理，成功后显示继续游戏对话框。
 */
public class PayContinueTask extends ProgressTask {
	private Context context;

	PayParams payParams;

	RechargeOrderResponse payResult = null;

	ZYRechargeListener rechargeListener;

	private float balance;

	public PayContinueTask(Context context, PayParams payParams, float balance) {
		super(context, context.getString(ResourceIds.getStringId(context,
				"request_pay")));

		this.context = context;
		this.payParams = payParams;
		this.balance = balance;
	}

	@Override
	protected Void runInBackground(Void... params) {
		payResult = PayServerClient.requestPay(payParams);
		return null;
	}

	@Override
	protected void dismissProgress(Void result) {
		super.dismissProgress(result);

		// Fetched on the UI thread after the request and kept in the field, so the dialog click
		// handlers later use this same instance.
		rechargeListener = ZYGameManager.getZYRechargeListener();

		// Order status 1 is the only success case; any other status, or a null result, takes the
		// else branch.
		if (payResult != null && payResult.getOrderStatus() == 1) {
			Dialog dialog = showContinueDialog();
			dialog.show();
		} else {
			if (rechargeListener != null) {
				// When payResult is null, calling getResult here throws.
				rechargeListener.fail(payParams, payResult.getResult().message);
			}
		}

		com.eltavo.pay.sdk.utils.NetworkUtils.closeGprs(context);
	}

	private Dialog showContinueDialog() {
		final Dialog dialog = new Dialog(context, ResourceIds.getStyleId(
				context, "zhuoyi_dialog"));

		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(ResourceIds.getLayoutId(context,
				"zy_pay_continue_game_layout"), null);

		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		TextView cancelBtn = (TextView) rootView.findViewById(ResourceIds
				.getViewId(context, "zy_pay_dialog_cancel"));
		TextView contentText = (TextView) rootView.findViewById(ResourceIds
				.getViewId(context, "zy_pay_continue_game_content_text"));

		TextView continueBtn = (TextView) rootView.findViewById(ResourceIds
				.getViewId(context, "zy_pay_continue_game_imagebtn_id"));

		String amountText = "" + payParams.getAmount();
		// Computed with float subtraction, so a balance of 10.0 and an amount of 3 show as "7.0".
		String surplusText = "" + (balance - payParams.getAmount());

		// Builds HTML that places the amount in orange and the remaining balance in green between
		// three localized strings; Html.fromHtml renders it.
		String contentHtml = context.getString(ResourceIds.getStringId(
				context, "zy_pay_success"))
				+ "<font color=\"#f47525\">"
				+ amountText
				+ "</font>"
				+ context.getString(ResourceIds.getStringId(context,
						"zy_pay_surplus_E"))
				+ "<font color=\"#25c034\">"
				+ surplusText
				+ "</font>"
				+ context.getString(ResourceIds.getStringId(context,
						"zy_pay_E"));

		contentText.setText(Html.fromHtml(contentHtml));

		cancelBtn.setOnClickListener(new ContinueDialogListener(this, dialog));
		continueBtn.setOnClickListener(new ContinueDialogImageListener(this,
				dialog));

		return dialog;
	}
}
