/*
 * Receives recharge outcome messages for RechargeActivity, with msg.what as the status and msg.obj
 * as the order number. Status 0 starts a network order query. Statuses 1 and 2 mark the recharge
 * result and report paid or failed to the web page. Other values are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.eltavo.pay.sdk.RechargeActivity;

public class RechargeHandler extends Handler {

    final RechargeActivity activity;

    /**
     * Uses the no-argument Handler constructor, so it must be created on a thread with a Looper
     * and handles messages on that thread.
     */
    public RechargeHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int status = msg.what;
        // The cast happens for every message, so obj must be a String or null even when the status
        // is ignored.
        String orderNumber = (String) msg.obj;
        switch (status) {
        case 0:
            OrderResultListener listener = new OrderResultListener(activity, orderNumber);
            new NetworkOrderQueryTask(activity, orderNumber, listener).execute();
            break;
        case 1:
            activity.isRecharegSuccess = true;
            activity.callBackToWeb(orderNumber, NetworkOrderQueryTask.STATUS_PAID);
            break;
        case 2:
            activity.isRecharegSuccess = false;
            activity.callBackToWeb(orderNumber, NetworkOrderQueryTask.STATUS_FAILED);
            break;
        default:
            break;
        }
    }
}
