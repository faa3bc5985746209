/*
 * Requests an activity page token for a user and session in the background. On the UI thread it
 * then either opens the recharge screen with that token or reports the failure and turns mobile
 * data off. ProgressTask supplies the progress dialog and the network wait.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.eltavo.pay.sdk.utils.NetworkUtils;

public class ActivityRequestTask extends ProgressTask {
	private Context context;

	private String userId;

	private String sessionToken;

	private ActivityPageResponse response;

	public ActivityRequestTask(Context context, String userId, String sessionToken) {
		super(context, context.getString(ResourceIds.getStringId(context,
				"request_gift")));

		this.context = context;
		this.userId = userId;
		this.sessionToken = sessionToken;
	}

	@Override
	protected Void runInBackground(Void... params) {
		// Must run first: it sets networkAvailable, and the request is skipped when no connection
		// appeared within the wait.
		super.runInBackground(params);

		if (this.networkAvailable) {
			response = PayServerClient.requestActivity(context, this.userId,
					this.sessionToken);
		}

		return null;
	}

	@Override
	protected void dismissProgress(Void result) {
		super.dismissProgress(result);

		// A skipped request leaves response null, which falls to the last branch: mobile data is
		// turned off and no toast is shown.
		if (response != null
				&& response.getResult() == ResultCode.SUCCESS) {
			startRechargeWithUrl(response.getToken(), context);
		} else if (response != null
				&& response.getResult() == ResultCode.INVALIDATE_LOGIN) {
			Toast.makeText(context, "请求活动出错，请重试", Toast.LENGTH_SHORT)
					.show();
			NetworkUtils.closeGprs(context);
		} else {
			if (response != null) {
				Toast.makeText(context, response.getResult().message, Toast.LENGTH_SHORT)
						.show();
			}
			NetworkUtils.closeGprs(context);
		}
	}
}
