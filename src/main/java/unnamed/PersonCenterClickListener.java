/*
 * Click listener on the floating window; after deciding how to open the person center it always
 * refreshes the window's slide state.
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
 * Opens the stored person center page when there is one and the network is up; otherwise starts
 * the task that requests it.
 */
public class PersonCenterClickListener implements View.OnClickListener {
    /**
     * The window whose slide state is refreshed after each click.
     */
    final ZYFloatWindowView view;
    private final Context context;

    public PersonCenterClickListener(ZYFloatWindowView view,Context context) {
        this.view = view;
        this.context = context;

    }

    @Override
    public void onClick(View view) {
        try {
            if (SdkConfig.getInstance().getPersonCenterUrl() != null && NetworkUtils.isNetworkAvailable(context)) {
                // The stored URL is opened directly, with no new request.
                ProgressTask.startRechargeWithUrl(SdkConfig.getInstance().getPersonCenterUrl(), context);

            } else {
                // The task is kept statically on the window class so it can be reached later. The
                // open id is read through the application context.
                ZYFloatWindowView.setPersonCenterTask(new PersonCenterTask(context, DroiAccount.getInstance(ZYGameManager.getApplicationContext()).getOpenId()));
                ZYFloatWindowView.getPersonCenterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } catch (Exception e) {
            // A failure is only logged, and the slide refresh below still runs.
            e.printStackTrace();
        }
        ZYFloatWindowView.refreshSlide(this.view);
    }
}
