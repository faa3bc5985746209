/*
 * Handles taps on the gift entry. When online with a configured gift URL, it opens that URL
 * through ProgressTask. Otherwise it runs a GiftClaimTask for the channel and account open id on
 * the thread pool executor. It then hides the gift red dot and refreshes the slide, and writes no
 * operation record.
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
 * Uses the gift page URL when available, otherwise starts a gift claim task.
 */
public class GiftClickListener implements View.OnClickListener {
    final ZYFloatWindowView view;
    private final Context context;
    public GiftClickListener(ZYFloatWindowView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        try {
            if (SdkConfig.getInstance().getGiftUrl() != null && NetworkUtils.isNetworkAvailable(context)) {
                ProgressTask.startRechargeWithUrl(SdkConfig.getInstance().getGiftUrl(), context);
            } else {
                // The task is stored on this floating window before it is executed, so getGiftTask
                // returns the one just created.
                ZYFloatWindowView.setGiftTask(this.view, new GiftClaimTask(context, SdkConfig.getInstance().getChannel(),
                        DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getOpenId()));
                // THREAD_POOL_EXECUTOR runs the task in parallel rather than on AsyncTask's
                // default serial executor.
                ZYFloatWindowView.getGiftTask(this.view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            if (ZYFloatWindowView.getGiftRedPoint(this.view).getVisibility() == View.VISIBLE) {
                ZYFloatWindowView.getGiftRedPoint(this.view).setVisibility(View.INVISIBLE);
                this.view.hideRightPointIfEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so failures above are only printed and the slide still
        // refreshes.
        ZYFloatWindowView.refreshSlide(this.view);
    }
}
