// Stand-in for the account service (sign-in), not rebuilt: see README.
package com.droi.account.shared;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the account service (a sign-in service, not rebuilt). It keeps one account in the
 * host app's preferences, offers only the members the SDK calls, and sends the account broadcasts
 * that AccountUpdateReceiver handles where its actions happen. Its sign-in is a plain dialog.
 */
public class DroiAccount {
	public static final String ACTION_LOGIN_SUCCESS = "droi.account.sdk.intent.action.ACCOUNT_LOGINPAY_SUCCESS";
	public static final String ACTION_ACCOUNT_DELETED = "droi.account.sdk.intent.action.ACCOUNT_DELETED";
	public static final String ACTION_LOGIN_CANCELLED = "droi.account.intent.syncinfo.LOGIN_CANCELLED";
	public static final String ACTION_PHONE_BINDED = "droi.account.intent.syncinfo.PHONE_BINDED";

	private final Context context;
	private final SharedPreferences prefs;

	private DroiAccount(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences("droi_account", Context.MODE_PRIVATE);
	}

	public static DroiAccount getInstance(Context context) {
		return new DroiAccount(context);
	}

	public boolean checkAccount() {
		return prefs.contains("open_id");
	}

	public String getOpenId() {
		return prefs.getString("open_id", null);
	}

	public String getToken() {
		return prefs.getString("token", null);
	}

	public String getNickName() {
		return prefs.getString("nick_name", null);
	}

	public String getUserName() {
		return prefs.getString("user_name", null);
	}

	public String getBindPhone() {
		return prefs.getString("phone", "");
	}

	public String getAvatarUrl() {
		return "";
	}

	/**
	 * The sign-in screen: "登录" signs a new account in, "取消" cancels.
	 */
	public void login(Context activity, boolean landscape) {
		new AlertDialog.Builder(activity)
				.setTitle(landscape ? "帐号登录（横屏）" : "帐号登录")
				.setCancelable(false)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String openId = String.valueOf(10000000 + new Random().nextInt(90000000));
						prefs.edit().putString("open_id", openId)
								.putString("token", UUID.randomUUID().toString())
								.putString("user_name", "user" + openId)
								.putString("nick_name", "玩家" + openId.substring(4)).commit();
						send(ACTION_LOGIN_SUCCESS);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(ACTION_LOGIN_CANCELLED);
					}
				}).show();
	}

	public void bindPhone() {
		prefs.edit().putString("phone", "13800000000").commit();
		send(ACTION_PHONE_BINDED);
	}

	public void showPwdDialog(FragmentManager manager, Activity activity, String userName, String token,
			String openId) {
		new AlertDialog.Builder(activity).setTitle("修改密码").setMessage(userName)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * The account screen: "退出登录" signs the account out.
	 */
	public void showAccountSetting(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("帐号设置").setMessage(getUserName())
				.setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tokenInvalidate();
					}
				}).setNegativeButton("返回", null).show();
	}

	/**
	 * Signs the account out.
	 */
	public void tokenInvalidate() {
		prefs.edit().clear().commit();
		send(ACTION_ACCOUNT_DELETED);
	}

	private void send(String action) {
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
	}
}
