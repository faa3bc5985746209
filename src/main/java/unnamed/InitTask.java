/*
 * Runs SDK initialization in three phases. onStart checks connectivity and shows a progress dialog
 * that cannot be cancelled. doInBackground waits for a network if needed and then fetches app info
 * from the pay server. onFinished reports the outcome to the registered init listener.
 * doInBackground reads the networkReady flag that onStart sets, so onStart must run first. On
 * success onFinished also sets ZYGameManager.SDK_STAUTS and may show the float window and start a
 * login check, and it calls closeGprs at the end.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.droi.account.shared.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.account.UserInfo;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.utils.NetworkUtils;

public class InitTask implements StoreBackend {

	ProgressDialog loadingDialog = null;
	boolean networkReady;
	@Override
	public void onStart() {
		networkReady = NetworkUtils.isNetworkAvailable(ZYGameManager.getApplicationContext());
		//创建系统自带的等待对话框
		loadingDialog = new ProgressDialog(
				ZYGameManager.getApplicationContext(), ResourceIds.getStyleId(
						ZYGameManager.getApplicationContext(),
						"DialogBaseTheme"));
		loadingDialog.setMessage("正在初始化，请稍后");
		loadingDialog.show();
		loadingDialog.setCancelable(false);
	}

	@Override
	public Object doInBackground(Object... params) {
		// This branch runs only when offline. It switches mobile data on and polls connectivity
		// every 500 ms until a network appears or more than 20000 ms have passed, which is about
		// 40 polls at most. An exception such as an interruption ends the wait early. The request
		// below is made either way.
		if(!networkReady){
			long curtime = System.currentTimeMillis();
			NetworkUtils.openGprs(ZYGameManager.getApplicationContext());
			long runTime = System.currentTimeMillis();
			try
			{
				// 最多等待20秒网络可用
				while(!networkReady&&(runTime - curtime) <= 20000)
				{
					Thread.sleep(500);
						networkReady = NetworkUtils.isNetworkAvailable(ZYGameManager.getApplicationContext());
					runTime = System.currentTimeMillis();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return PayServerClient.requestAppInfo();
	}

	@Override
	public void onUpdate(String string) {

	}

	@Override
	public void onFinished(String error, Object obj) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		ZYInitListener listener = ZYGameManager.getInitLisnter();
		// A null result skips all listener callbacks, so the listener hears neither success nor
		// failure.
		if (null != obj) {
			AppInfoResponse response = (AppInfoResponse) obj;
			// If the listener is null on success, nothing is reported and no status, float window
			// or login check is set up.
			if (response.getResult() == ResultCode.SUCCESS) {
				if (listener != null) {
					UserInfo userinfo = new UserInfo();
					userinfo.setOpenId(SdkConfig.getInstance().getAppInfo()
							.getUin());
					userinfo.setNickName(DroiAccount.getInstance(
							ZYGameManager.getApplicationContext())
							.getNickName());
					userinfo.setAccessToken(SdkConfig.getInstance()
							.getAppInfo().getAccessToken());
					// LOGIN_INIT is set when login init is on and an account exists; otherwise
					// NO_LOGIN_INIT. Both paths report success.
					if(ZYGameManager.isLoginInit()&&( DroiAccount
							.getInstance(
									ZYGameManager.getApplicationContext())
							.checkAccount())){
						if (ZYGameManager.isShowFloatView()) {

							ZYGameManager.SDK_STAUTS = ZYGameManager.LOGIN_INIT;

							AppInfo initialInfo= SdkConfig.getInstance().getAppInfo();
							FloatWindowManager.showFloatView(ZYGameManager.getApplicationContext(),  
							initialInfo.getHasGameGift() == 1,  
							initialInfo.getHasGameGuide() == 1,   
							initialInfo.getShowRechargeTip() == 1,  
							initialInfo.getShowEventTip() == 1,   
							initialInfo.getShowGameGiftTip() == 1); 
							ZYGameManager.showWelCom(ZYGameManager.getApplicationContext());
						}

						if(ZYGameManager.sLoginCheckForPay){
							
							LoginCheckTask loginCheckTask = new LoginCheckTask(
									ZYGameManager.getApplicationContext(),
									SdkConfig.getInstance().getAppInfo().getUin(),
									SdkConfig.getInstance().getAppInfo()
											.getAccessToken());
							// Above Honeycomb, executeOnExecutor with the thread pool lets the
							// check run in parallel. Older API levels use execute instead.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
								loginCheckTask.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new Void[0]);
							else
								loginCheckTask.execute(new Void[0]);
						}
						listener.iniSuccess(userinfo);
					}else{
						ZYGameManager.SDK_STAUTS = ZYGameManager.NO_LOGIN_INIT;
						listener.iniSuccess(userinfo);
					}

				}
			} else {
				Logger.logError(response.getResult().message);
				if (listener != null) {
					listener.iniFail(response.getResult().message);
				}
			}
		}
		// This runs on every path that completes, including when the network was already available
		// in onStart.
		NetworkUtils.closeGprs(ZYGameManager.getApplicationContext());
	}
}
