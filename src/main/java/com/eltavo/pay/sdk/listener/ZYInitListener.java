package com.eltavo.pay.sdk.listener;

import com.eltavo.pay.sdk.account.UserInfo;

/**
 * Callbacks for init; iniFail is reached through ZYGameManager.initFailed only while a listener is
 * registered.
 */
public interface ZYInitListener{
	/**
	 * 初始化成功
	 * @param mUserInfo
	 */
public void iniSuccess(UserInfo mUserInfo);
/**
 * 初始化失败
 * @param msg
 */
public void iniFail(String msg);

}
