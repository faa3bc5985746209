/*
 * Submits a payment for the part of the price that the balance does not cover. On success it
 * starts the recharge flow with the returned token; otherwise the listener gets the server's
 * message.
 */
package unnamed;

import android.content.Context;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

public class PayTask extends ProgressTask {
	private PayParams payParams;
	private float balance;
	private TokenResponse result;
	private Context context;

	public PayTask(Context context, PayParams payParams, float balance) {
		super(context, context.getString(ResourceIds.getStringId(context,
				"paying")));
		this.context = context;
		this.payParams = payParams;
		this.balance = balance;
	}

	@Override
	protected Void runInBackground(Void... params) {
		// With an amount of 10.0 and a balance of 4.5, payAmount is 5.5; the balance itself is
		// sent as the last argument.
		float payAmount = payParams.getAmount() - balance;
		result = PayServerClient.submitPayment(payParams.getOrderId(),
				payParams.getExtraParam(), 0, payAmount, payParams.getPropsName(), balance);
		return null;
	}

	@Override
	protected void dismissProgress(Void result) {
		super.dismissProgress(result);
		if (this.result != null
				&& this.result.getResult() == ResultCode.SUCCESS) {
			this.startRechargeWithParams(payParams, this.result.getToken(),
					this.context);
		} else {
			ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();
			if (listener != null) {
				listener.fail(payParams, this.result.getResult().message);
			}
		}
	}

}
