// Stand-in for the Alipay payment app (billing), not rebuilt: see README.
package com.eltavo.pay.stub;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment app (billing, not rebuilt): every payment comes back cancelled
 * and nothing is paid.
 */
public final class AlipayApp {
	public static final String RESULT_CANCELLED = "cancelled";

	private AlipayApp() {
	}

	public static String pay(Activity activity, String orderNumber, String subject, String amount) {
		return RESULT_CANCELLED;
	}
}
