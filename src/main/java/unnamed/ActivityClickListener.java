/*
 * Handles taps on the floating window's activity entry. With a configured activity URL and a
 * network connection, it opens that URL through ProgressTask. Otherwise it starts an
 * ActivityRequestTask with the channel and the account open id. It then hides the activity red
 * dot, records operation code "011" through OpRecordHelper and refreshes the slide.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.droi.account.shared.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.utils.NetworkUtils;
import com.eltavo.pay.sdk.window.ZYFloatWindowView;

/**
 * Uses the activity page URL when available, otherwise requests the activity page.
 */
public class ActivityClickListener implements View.OnClickListener {
    final ZYFloatWindowView view;
    private final Context context;


    public ActivityClickListener(ZYFloatWindowView view,Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        try {
            // Both conditions must hold, so a configured URL is still bypassed for the request
            // task when there is no network.
            if (SdkConfig.getInstance().getActivityUrl() != null && NetworkUtils.isNetworkAvailable(context)) {
                ProgressTask.startRechargeWithUrl(SdkConfig.getInstance().getActivityUrl(), context);
            } else {
                // The task is kept through a static setter that takes no view argument, unlike the
                // gift and recharge tasks.
                ZYFloatWindowView.setActivityTask(new ActivityRequestTask(context, SdkConfig.getInstance().getChannel(),
                        DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getOpenId()));
                ZYFloatWindowView.getActivityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            if (ZYFloatWindowView.getActivityRedPoint(this.view).getVisibility() == View.VISIBLE) {
                ZYFloatWindowView.getActivityRedPoint(this.view).setVisibility(View.INVISIBLE);
                this.view.hideRightPointIfEmpty();
            }
            OpRecordHelper.getInstance(context).insertRecord("011", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the slide is refreshed even when a step above throws.
        ZYFloatWindowView.refreshSlide(this.view);
    }
}
