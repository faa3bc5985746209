/*
 * Queries one order's status without any network wait and maps the answer to an OrderCallback.
 * Paid goes to onPaid; failed, an unknown payment id or no answer go to onFailed; any other status
 * goes to onOtherStatus.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class OrderQueryTask extends AsyncTask<Void, Void, Void> {
	private String orderNo;

	private Context context;

	private OrderQueryResponse order;

	private OrderCallback listener;

	public OrderQueryTask(Context mContext, String orderNo, OrderCallback listener) {
		this.orderNo = orderNo;
		this.context = mContext;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		handleOrderResult(result);
	}

	protected Void runInBackground(Void... params) {
		order = PayServerClient.queryOrder(orderNo);
		return null;
	}

	protected void handleOrderResult(Void result) {
		super.onPostExecute(result);

		// An unknown payment id is reported as failed before the status is read, whatever status
		// the response carries.
		if (order != null
				&& order.getResult() == ResultCode.PAYMENT_ID_NOT_EXIST) {
			if (listener != null) {
				listener.onFailed();
			}

			return;
		}

		if (order != null && listener != null) {
			String orderno = order.getOrderId();
			int status = order.getOrderStatus();

			if (status == STATUS_PAID) {
				listener.onPaid();
			} else if (status == STATUS_FAILED) {
				listener.onFailed();
			} else {
				// This branch covers pending (0) and any value other than 1 or 2.
				listener.onOtherStatus(orderno, status);
			}
		} else {
			if (listener != null) {
				listener.onFailed();
			}
		}
	}

	public static final int STATUS_PAID = 1;

	public static final int STATUS_PENDING = 0;

	public static final int STATUS_FAILED = 2;

}
