/*
 * Requests a strategy page for strategyId when the network is available. On SUCCESS the returned
 * token opens a page through startRechargeWithUrl. INVALIDATE_LOGIN shows a fixed toast, and any
 * other non-null reply shows its own message; every path other than success, including a null
 * result, calls closeGprs.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.eltavo.pay.sdk.utils.NetworkUtils;

public class StrategyRequestTask extends ProgressTask {
    private StrategyPageResponse result;
    private Context context;
    private String strategyId;

    public StrategyRequestTask(Context context, String strategyId) {
        super(context, context.getString(ResourceIds.getStringId(context,
                "request_strategy")));
        this.context = context;
        this.strategyId = strategyId;
    }

    @Override
    protected Void runInBackground(Void... params) {
        super.runInBackground(params);
        if (networkAvailable) {
            result = PayServerClient.requestStrategy(context, strategyId);
        }
        return null;
    }

    @Override
    protected void dismissProgress(Void v) {
        super.dismissProgress(v);
        if (result != null && result.getResult() == ResultCode.SUCCESS) {
            // Unlike RechargeRequestTask, this passes only the token and context, with no
            // PayParams argument.
            startRechargeWithUrl(result.getToken(), context);
        } else if (result != null
                && result.getResult() == ResultCode.INVALIDATE_LOGIN) {
            Toast.makeText(context, "请求攻略出错，请重启游戏", Toast.LENGTH_SHORT).show();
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
