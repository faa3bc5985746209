/*
 * Handles taps on the strategy entry. When online with a configured strategy URL, it opens that
 * URL through ProgressTask. Otherwise it stores and runs a StrategyRequestTask for the account
 * open id on the thread pool executor. It then refreshes the slide. It touches no red dot, and
 * nothing here catches exceptions, so a failure skips refreshSlide.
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
 * Uses the strategy page URL when available, otherwise runs the strategy request task.
 */
public class StrategyClickListener implements View.OnClickListener {
    final ZYFloatWindowView view;
    private final Context context;

    public StrategyClickListener(ZYFloatWindowView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (SdkConfig.getInstance().getStrategyUrl() != null && NetworkUtils.isNetworkAvailable(context)) {

            ProgressTask.startRechargeWithUrl(SdkConfig.getInstance().getStrategyUrl(), context);
        } else {
            ZYFloatWindowView.setStrategyTask(this.view, new StrategyRequestTask(context, DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getOpenId()));
            ZYFloatWindowView.getStrategyTask(this.view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        ZYFloatWindowView.refreshSlide(this.view);
    }

}
