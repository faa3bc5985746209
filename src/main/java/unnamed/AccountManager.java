/*
 * Wraps the account service in two forms. Static helpers hand the current user to a callback or
 * open the login screen. Instance methods forward single queries to the DroiAccount of the given
 * context.
 */
package unnamed;

import android.content.Context;

import com.droi.account.shared.DroiAccount;
import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.account.UserInfo;

/**
 * SDK对帐号服务的封装
 */
public class AccountManager {
	private DroiAccount account;

	private AccountManager(Context context) {
		account = DroiAccount.getInstance(context);
	}

	/**
	 * Builds a new wrapper on every call; nothing is cached here.
	 */
	public static AccountManager getInstance(Context context) {
		return new AccountManager(context);
	}

	/**
	 * 已登录时把帐号信息交给callback，否则打开帐号服务的登录界面
	 *
	 * @param loginType 登录界面方向，ZYGameManager.LOIGN_THEME_PORTRAIT或LOIGN_THEME_LANDSCAPE
	 */
	public static void initAccount(Context context, UserInfoCallback callback, int loginType) {
		DroiAccount da = DroiAccount.getInstance(context);
		if (da.checkAccount()) {
			// The callback fires here only when an account is already present.
			callback.onUserInfo(getAccountInfo(context));
		} else {
			// On this branch the callback is not called. Landscape is chosen only for
			// LOIGN_THEME_LANDSCAPE; every other value opens portrait.
			da.login(context, loginType == ZYGameManager.LOIGN_THEME_LANDSCAPE);
		}
	}

	/**
	 * 当前帐号的用户信息
	 */
	public static UserInfo getAccountInfo(Context context) {
		DroiAccount da = DroiAccount.getInstance(context);
		// Only the nickname and the token are copied. The service's open id is a String while
		// UserInfo keeps an int, so openId stays 0.
		UserInfo info = new UserInfo();
		info.setNickName(da.getNickName());
		info.setAccessToken(da.getToken());
		return info;
	}

	public boolean checkAccount() {
		return account.checkAccount();
	}

	public String getOpenId() {
		return account.getOpenId();
	}

	public String getToken() {
		return account.getToken();
	}

	public String getNickName() {
		return account.getNickName();
	}

	public String getAvatarUrl() {
		return account.getAvatarUrl();
	}
}
