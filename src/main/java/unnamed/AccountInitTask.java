/*
 * Checks the plugin status off the main thread. Back on the main thread, it either starts account
 * initialization, shows an install or update prompt, or reports failure. The prompt is stored in
 * ZYGameManager.mAccountDialog and posts ACCOUNT_APK_INSTALL to ZYGameManager.mHandler when its
 * button or close image is tapped.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.eltavo.pay.sdk.ZYGameManager;

public class AccountInitTask extends AsyncTask<Void, Integer, Integer>
{
  private Context context;

  public AccountInitTask(Context context)
  {
    this.context = context;
  }

  protected Integer doInBackground(Void[] params) {
    return PluginInstaller.checkStatus(this.context);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    // Runs on the UI thread, so handleResult can show dialogs.
    handleResult(result);
  }

  protected void handleResult(Integer result)
  {
    super.onPostExecute(result);
    // Status 0 initializes the account, 1 prompts an install, 3 prompts an update with the same
    // request code, and 2 fails; any other value does nothing.
    switch (result) {
    case 0:
      ZYGameManager.accountInit(this.context);
      break;
    case 1:
      ZYGameManager.mAccountDialog = new AccountDialog(this.context, ResourceIds.getStyleId(this.context, "AccountDialog"), ZYGameManager.mHandler, ZYGameManager.ACCOUNT_APK_INSTALL, this.context.getResources().getString(ResourceIds.getStringId(this.context, "zy_pay_account_install_tip")), this.context.getResources().getString(ResourceIds.getStringId(this.context, "zy_pay_install_tip")), this.context.getResources().getString(ResourceIds.getStringId(this.context, "zy_pay_install")));

      ZYGameManager.mAccountDialog.show();
      break;
    case 3:
      ZYGameManager.mAccountDialog = new AccountDialog(this.context, ResourceIds.getStyleId(this.context, "AccountDialog"), ZYGameManager.mHandler, ZYGameManager.ACCOUNT_APK_INSTALL, this.context.getResources().getString(ResourceIds.getStringId(this.context, "zy_pay_account_update_tip")), this.context.getResources().getString(ResourceIds.getStringId(this.context, "zy_pay_install_tip")), this.context.getResources().getString(ResourceIds.getStringId(this.context, "zy_update")));

      ZYGameManager.mAccountDialog.show();
      break;
    case 2:
      ZYGameManager.initFailed("安装示例帐号插件失败");
    }
  }
}
