package com.eltavo.pay.sdk.listener;

/**
 * 登录校验结果回调
 */
public interface IZYLoginCheckListener{
	/**
	 * @param code 服务器返回的code，accessToken为空时为"-2"
	 * @param message 服务器返回的message
	 */
public void checkResult(String code, String message);

}
