/*
 * Turns messages posted by dialogs and account callbacks into SDK actions. It switches on msg.what
 * and, for dialog results, on msg.arg1, where 1 means confirm and 2 means close. Most branches
 * first record an operation tag through OpRecordHelper. The action is then one of: install the
 * plugin, fail initialization, log out, bind a phone, or notify the login listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.droi.account.shared.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

public class GameMessageHandler extends Handler
{
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case ZYGameManager.ACCOUNT_APK_INSTALL:
      // An arg1 other than 1 or 2 falls through to break and is ignored.
      switch (msg.arg1)
      {
      case 1:
        OpRecordHelper.getInstance(ZYGameManager.sAppContext).insertRecord("001", "");
        PluginInstaller.install(ZYGameManager.sAppContext);
        return;
      case 2:
        OpRecordHelper.getInstance(ZYGameManager.sAppContext).insertRecord("002", "");
        ZYGameManager.initFailed("安装示例账号插件失败!");
        return;
      }
      break;
    case ZYGameManager.ACCOUNT_LOGIN_CANCEL:
      OpRecordHelper.getInstance(ZYGameManager.sAppContext).insertRecord("004", "");
      ZYGameManager.initFailed("取消登录");
      return;
    case ZYGameManager.ACCOUNT_LOGOUT:
      ZYGameManager.accountLogout();
      FloatWindowManager.removeFloatView(ZYGameManager.getApplicationContext());
      return;
    case ZYGameManager.ACCOUNT_BIND_PHONE:
      switch (msg.arg1)
      {
      case 1:
        OpRecordHelper.getInstance(ZYGameManager.sAppContext).insertRecord("007", "");
        DroiAccount.getInstance(ZYGameManager.getApplicationContext())
            .bindPhone();
        return;
      case 2:
        OpRecordHelper.getInstance(ZYGameManager.sAppContext).insertRecord("008", "");
        // Cancelling the phone binding is reported as a failure to the recharge listener, if one
        // is registered.
        ZYRechargeListener listener = ZYGameManager.getZYRechargeListener();
        if (listener != null)
          listener.fail(null, "取消绑定");
        return;
      }
      break;
    case ZYGameManager.ACCOUNT_HAS_LOGIN:
      OpRecordHelper.getInstance(ZYGameManager.sAppContext).insertRecord("016", "");

      if (ZYGameManager.sZyLoginListener != null) {
        ZYGameManager.sZyLoginListener.login();
      }
      return;
    }
  }
}
