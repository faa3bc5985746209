/*
 * Notifies the login listener when user info arrives and marks the SDK as logged in; with no
 * listener, nothing changes.
 */
package unnamed;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.account.UserInfo;

public class LoginNotifier
  implements UserInfoCallback
{
  @Override
  public void onUserInfo(UserInfo userInfo)
  {
    if (ZYGameManager.sZyLoginListener != null) {
      ZYGameManager.sZyLoginListener.login();
      ZYGameManager.SDK_STAUTS = ZYGameManager.LOGIN;
    }
  }
}
