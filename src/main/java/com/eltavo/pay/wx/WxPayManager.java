/*
 * Runs one WeChat payment at a time. preparePay stores the listener, shows a waiting dialog and
 * hands the prepay id to WeChat. InstallReceiver raises mShouldStartPay when WeChat is installed
 * or updated while a payment is pending. WxPayReceiver reacts to the result broadcast by closing
 * the dialog, clearing the pending state and then telling the listener. The dialog, the listener
 * and the flag are shared by all of these, and a non-null listener is what marks a payment as
 * pending.
 */
package com.eltavo.pay.wx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavo.pay.stub.WxPayApp;

import unnamed.WxPayCallBackListener;

/**
 * 微信支付：把预支付单号交给微信，在WX_PAY_RESULT广播里得知微信支付界面已返回
 */
public class WxPayManager {
	/**
	 * Action of the result broadcast that WxPayReceiver is registered for.
	 */
	public static final String ACTION_WX_PAY_RESULT = "com.eltavo.pay.sdk.WX_PAY_RESULT";
	private static final String WX_PACKAGE = "com.tencent.mm";
	private final Activity mActivity;
	private WxPayCallBackListener mListener;
	// 支付中微信被安装或更新，回到界面时要重新发起
	private boolean mShouldStartPay = false;
	private ProgressDialog mDialog;

	public WxPayManager(Activity activity) {
		mActivity = activity;
	}

	public void preparePay(String prepayId, WxPayCallBackListener listener) {
		mListener = listener;
		// A new payment starts with no reinstall pending from an earlier attempt.
		mShouldStartPay = false;
		// Closes any earlier dialog so two waiting dialogs never stack up.
		dismissDialog();
		mDialog = ProgressDialog.show(mActivity, null, "正在等待微信支付结果");
		WxPayApp.pay(mActivity, prepayId);
	}

	public boolean ismShouldStartPay() {
		return mShouldStartPay;
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void stopPay() {
		mListener = null;
		mShouldStartPay = false;
	}

	public class InstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only while a payment is pending and only for WeChat's own package, whether it
			// was added or replaced; removals are ignored.
			if (mListener != null && !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
					&& WX_PACKAGE.equals(intent.getData().getSchemeSpecificPart())) {
				mShouldStartPay = true;
			}
		}
	}

	public class WxPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The listener is copied before stopPay clears it, so this broadcast still reaches it
			// once; a repeated broadcast then finds no listener and does nothing.
			WxPayCallBackListener listener = mListener;
			dismissDialog();
			stopPay();
			if (listener != null) {
				listener.onPayBack();
			}
		}
	}
}
