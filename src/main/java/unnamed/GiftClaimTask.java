/*
 * Requests a gift page token for a user and session. On success it opens the recharge screen with
 * the token; otherwise it shows a toast and turns mobile data off. ProgressTask handles the
 * progress dialog and the network wait.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Same flow as ActivityRequestTask, but it uses requestGift and a GiftPageResponse.
 */
public class GiftClaimTask extends ProgressTask {
	private Context context;

	private String userId;

	private String sessionToken;

	private GiftPageResponse response;

	public GiftClaimTask(Context context, String userId, String sessionToken) {
		super(context, context.getString(ResourceIds.getStringId(context, "request_gift")));

		this.context = context;
		this.userId = userId;
		this.sessionToken = sessionToken;
	}

	@Override
	protected Void runInBackground(Void... params) {
		// Must run first: it sets networkAvailable, and the gift request is skipped when no
		// connection appeared within the 10-second wait.
		super.runInBackground(params);

		if (this.networkAvailable) {
			response = PayServerClient.requestGift(context, this.userId, this.sessionToken);
		}

		return null;
	}

	@Override
	protected void dismissProgress(Void result) {
		super.dismissProgress(result);

		if (response != null && response.getResult() == ResultCode.SUCCESS) {
			startRechargeWithUrl(response.getToken(), context);
		} else if (response != null
				&& response.getResult() == ResultCode.INVALIDATE_LOGIN) {
			Toast.makeText(context, "请求礼包出错，请重启游戏", Toast.LENGTH_SHORT).show();
			com.eltavo.pay.sdk.utils.NetworkUtils.closeGprs(context);
		} else {
			// Any other result code shows that code's own message. A null response shows nothing
			// and only turns mobile data off.
			if (response != null) {
				Toast.makeText(context, response.getResult().message, Toast.LENGTH_SHORT).show();
			}
			com.eltavo.pay.sdk.utils.NetworkUtils.closeGprs(context);
		}
	}
}
