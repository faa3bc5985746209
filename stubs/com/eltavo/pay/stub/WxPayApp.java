// Stand-in for the WeChat payment app (billing), not rebuilt: see README.
package com.eltavo.pay.stub;

import android.content.Context;
import android.content.Intent;

import com.eltavo.pay.wx.WxPayManager;

/**
 * Stand-in for the WeChat payment app (billing, not rebuilt): it takes the prepay id, the user
 * cancels, nothing is paid, and it comes back on the result broadcast the SDK listens to.
 */
public final class WxPayApp {

	private WxPayApp() {
	}

	/**
	 * prepayId is ignored; no payment is made.
	 */
	public static void pay(Context context, String prepayId) {
		context.sendBroadcast(new Intent(WxPayManager.ACTION_WX_PAY_RESULT).setPackage(context.getPackageName()));
	}
}
