/*
 * Holds the account data handed to the game once initialization succeeds: a numeric open id, a
 * nickname and an access token, each set and read through plain accessors.
 */
package com.eltavo.pay.sdk.account;

/**
 * 初始化成功时交给游戏的用户信息。
 */
public class UserInfo {
	/**
	 * AccountManager.getAccountInfo does not set this, so a UserInfo built there keeps the default
	 * 0.
	 */
	private int openId;

	private String nickName;

	private String accessToken;

	public int getOpenId() {
		return openId;
	}

	public void setOpenId(int openId) {
		this.openId = openId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
