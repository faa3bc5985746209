/*
 * Handles taps on the recharge entry. It first clears the game's recharge listener. When online
 * with a configured recharge URL, it opens that URL through ProgressTask with null params;
 * otherwise it runs a RechargeRequestTask on the thread pool executor. Afterwards it hides the pay
 * red dot and refreshes the slide.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.utils.NetworkUtils;
import com.eltavo.pay.sdk.window.ZYFloatWindowView;

public class RechargeClickListener implements View.OnClickListener {
    final ZYFloatWindowView view;
    private final Context context;
    public RechargeClickListener(ZYFloatWindowView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // This runs before either path, so the previous listener is cleared even if a later step
        // fails.
        ZYGameManager.cleanZYRechargeListener();
        // No try block surrounds these steps, so an exception leaves onClick before refreshSlide
        // runs.
        if (SdkConfig.getInstance().getRechargeUrl() != null && NetworkUtils.isNetworkAvailable(context)) {
            ProgressTask.startRechargeWithParams(null, SdkConfig.getInstance().getRechargeUrl(), context);
        } else {
            ZYFloatWindowView.setRechargeTask(this.view, new RechargeRequestTask(context));
            ZYFloatWindowView.getRechargeTask(this.view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (ZYFloatWindowView.getPayRedPoint(this.view).getVisibility() == View.VISIBLE) {
            ZYFloatWindowView.getPayRedPoint(this.view).setVisibility(View.INVISIBLE);
            this.view.hideRightPointIfEmpty();
        }
        ZYFloatWindowView.refreshSlide(this.view);
    }
}
