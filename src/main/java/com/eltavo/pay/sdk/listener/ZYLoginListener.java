/*
 * Callbacks a game gets for login and logout.
 */
package com.eltavo.pay.sdk.listener;

public interface ZYLoginListener{
	/**游戏登录
	 * 
	 */
public void login();
/**
 * 注销游戏，返回开始
 */
public void logout();

}
