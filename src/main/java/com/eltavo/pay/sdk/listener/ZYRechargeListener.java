package com.eltavo.pay.sdk.listener;

import com.eltavo.pay.sdk.entity.PayParams;

/**
 * 支付结果回调
 */
public interface ZYRechargeListener{
	/**
	 * 支付成功
	 * @param params 支付参数
	 * @param orderId 订单号
	 */
public void success(PayParams params, String orderId);
/**
 * 支付失败
 * @param params 支付参数
 * @param msg 失败原因
 */
public void fail(PayParams params, String msg);

}
