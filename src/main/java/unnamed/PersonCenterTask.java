/*
 * Requests a personal center page token for a user behind a progress dialog. On success it opens
 * the recharge screen with the token; on failure it shows a toast and turns mobile data off.
 * Unlike the gift and activity tasks, it sends no session token.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.eltavo.pay.sdk.utils.NetworkUtils;

public class PersonCenterTask extends ProgressTask {
	private Context context;

	private String userId;

	private PersonCenterPageResponse response;

	public PersonCenterTask(Context context, String userId) {
		super(context, context.getString(ResourceIds.getStringId(context,
				"request_person_center")));

		this.context = context;
		this.userId = userId;
	}

	@Override
	protected Void runInBackground(Void... params) {
		// Sets networkAvailable; when no connection appeared after the wait, the request is
		// skipped and response stays null.
		super.runInBackground(params);

		if (this.networkAvailable) {
			response = PayServerClient.requestPersonCenter(context, this.userId);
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
			Toast.makeText(context, "请数据出错，请重试", Toast.LENGTH_SHORT).show();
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
