package unnamed;

import com.eltavo.pay.sdk.account.UserInfo;

/**
 * Single-method callback that, unlike Callback, delivers a UserInfo value.
 */
public interface UserInfoCallback {

	/**
	 * 回调方法
	 * @param userInfo 用户信息
	 */
	public void onUserInfo(UserInfo userInfo);
}
