/*
 * Drives the SDK in the order a game uses it. Creating the activity starts login, and the login
 * callback starts init. A successful init issues a pay request for one order, a login check with
 * the returned openId and access token, and the bind-phone offer. Every listener callback is
 * echoed to standard output, and destroying the activity hands cleanup to the SDK before the
 * framework's own onDestroy runs.
 */
package com.eltavo.pay.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eltavo.pay.sdk.ZYGameManager;
import com.eltavo.pay.sdk.account.UserInfo;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.IZYLoginCheckListener;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.listener.ZYLoginListener;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;

/**
 * A game's activity calling the SDK as a game does: login, then init, then pay, the login check
 * and the bind-phone offer; onDestroy at the end. It prints every callback it gets.
 */
public class ExampleGameActivity extends FragmentActivity
		implements ZYLoginListener, ZYInitListener, ZYRechargeListener, IZYLoginCheckListener {

	/**
	 * ExampleGame prints the pay page URL through this too, so all of the run's output carries the
	 * same "[game] " prefix.
	 */
	static void print(String line) {
		System.out.println("[game] " + line);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZYGameManager.login(this, this, ZYGameManager.LOIGN_THEME_PORTRAIT);
	}

	@Override
	public void login() {
		print("login()");
		// init is started from the login callback and nowhere else, so it cannot run before login
		// has answered.
		ZYGameManager.init(this, this);
	}

	@Override
	public void logout() {
		print("logout()");
	}

	@Override
	public void iniSuccess(UserInfo userInfo) {
		print("iniSuccess(openId=" + userInfo.getOpenId() + ", nickName=" + userInfo.getNickName() + ")");
		// GameManagerTest shows that pay refuses a zero amount or an empty order id, so both must
		// be set before the call.
		PayParams params = new PayParams();
		params.setOrderId("GAME-ORDER-1");
		params.setPropsName("60金币");
		params.setAmount(6f);
		params.setExtraParam("server=1");
		ZYGameManager.pay(params, this, this);
		ZYGameManager.loginCheck(this, userInfo.getOpenId(), userInfo.getAccessToken(), this);
		ZYGameManager.bindPhone(this);
	}

	@Override
	public void iniFail(String msg) {
		print("iniFail(" + msg + ")");
	}

	@Override
	public void success(PayParams params, String orderId) {
		print("pay success(" + params.getOrderId() + ", " + orderId + ")");
	}

	@Override
	public void fail(PayParams params, String msg) {
		print("pay fail(" + msg + ")");
	}

	@Override
	public void checkResult(String code, String message) {
		print("checkResult(" + code + ", " + message + ")");
	}

	@Override
	protected void onDestroy() {
		ZYGameManager.onDestroy(this);
		super.onDestroy();
	}
}
