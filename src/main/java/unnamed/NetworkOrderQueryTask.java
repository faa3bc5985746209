/*
 * Queries one order's status in the background and reports it to an OrderStatusCallback. Closed or
 * pending orders, or no answer at all, end with onFinished; any other status goes to onStatus with
 * the order number. If no network is present, it first turns on mobile data and polls for it.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.eltavo.pay.sdk.utils.NetworkUtils;

public class NetworkOrderQueryTask extends AsyncTask<Void, Void, Void> {
	private String orderNo;

	private Context context;

	private OrderQueryResponse order;

	private OrderStatusCallback listener;

	public NetworkOrderQueryTask(Context mContext, String orderNo,
			OrderStatusCallback listener) {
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
		boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);

		if (!networkAvailable) {
			long start = System.currentTimeMillis();
			NetworkUtils.openGprs(context);
			long end = System.currentTimeMillis();

			try {
				// Polls every 500 ms until a connection appears or more than 10000 ms have passed
				// since just before openGprs. For example, a check at 10,002 ms ends the loop. An
				// exception during the wait is only logged.
				while (!networkAvailable && end - start <= 10000) {
					Thread.sleep(500);
					networkAvailable = NetworkUtils.isNetworkAvailable(context);
					end = System.currentTimeMillis();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The query runs even when no network appeared, so order may be null and is then reported
		// as finished.
		order = PayServerClient.queryOrder(orderNo);
		return null;
	}

	protected void handleOrderResult(Void result) {
		super.onPostExecute(result);

		if (order != null && listener != null) {
			String orderno = order.getOrderId();
			int status = order.getOrderStatus();

			// Paid (1), failed (2) and any unlisted status value therefore go to onStatus.
			if (status == STATUS_CLOSED || status == STATUS_PENDING) {
				listener.onFinished();
			} else {
				listener.onStatus(orderno, status);
			}
		} else {
			if (listener != null) {
				listener.onFinished();
			}
		}
	}

	public static final int STATUS_PAID = 1;

	public static final int STATUS_PENDING = 0;

	public static final int STATUS_FAILED = 2;

	public static final int STATUS_CLOSED = 3;

}
