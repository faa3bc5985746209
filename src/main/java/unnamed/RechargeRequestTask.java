/*
 * Requests a recharge page from the server when the network is available, then acts on the reply.
 * SUCCESS starts the recharge flow with the returned token and no PayParams. INVALIDATE_LOGIN
 * shows a fixed toast, and any other non-null reply shows its own message; both of these paths
 * call closeGprs.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.eltavo.pay.sdk.utils.NetworkUtils;

public class RechargeRequestTask extends ProgressTask {
    private RechargePageResponse result;
    private Context context;

    public RechargeRequestTask(Context context) {
        super(context, context.getString(ResourceIds.getStringId(context,
                "request_recharge")));
        this.context = context;
    }

    @Override
    protected Void runInBackground(Void... params) {
        super.runInBackground(params);
        if (networkAvailable) {
            result = PayServerClient.requestRecharge();
        }
        return null;
    }

    @Override
    protected void dismissProgress(Void v) {
        super.dismissProgress(v);
        if (result != null && result.getResult() == ResultCode.SUCCESS) {
            // A null PayParams is passed because this recharge is not tied to any product order.
            startRechargeWithParams(null, result.getToken(), context);
        } else if (result != null
                && result.getResult() == ResultCode.INVALIDATE_LOGIN) {
            Toast.makeText(context, "请求充值出错，请重启游戏", Toast.LENGTH_SHORT).show();
            NetworkUtils.closeGprs(context);
        } else {
            // A null result, such as when there is no network, shows no message.
            if (result != null) {
                Toast.makeText(context, result.getResult().message, Toast.LENGTH_SHORT)
                        .show();
            }
            NetworkUtils.closeGprs(context);
        }
    }

}
