/*
 * Carries one purchase from the game into the payment flow: the game's order id, the item name,
 * the amount and a pass-through string. It is Serializable so the recharge screen can receive it
 * as an Intent extra.
 */
package com.eltavo.pay.sdk.entity;

import java.io.Serializable;

/**
 * 支付参数，游戏填好后交给ZYGameManager.pay；充值界面经Intent传递它。
 */
public class PayParams implements Serializable {
	/**
	 * Fixed so that a serialized copy read back from an Intent matches this class.
	 */
	private static final long serialVersionUID = 1L;
	// 游戏订单号
	private String orderId;
	// 道具名称
	private String propsName;
	// 金额
	private float amount;
	// 透传参数
	private String extraParam;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPropsName() {
		return propsName;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

	public float getAmount() {
		return amount;
	}

	/**
	 * PayServerClient.requestPay sends this with String.valueOf, so an amount of 6 goes out as
	 * "6.0".
	 */
	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getExtraParam() {
		return extraParam;
	}

	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}
}
