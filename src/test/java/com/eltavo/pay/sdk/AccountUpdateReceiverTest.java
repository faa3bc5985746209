/*
 * Feeds the account broadcast receiver a fixed sequence of intents while switching ZYGameManager's
 * status and pay-login-check flag by hand. It then checks which messages reach the manager's
 * handler. Replacing mHandler with a main-looper handler that only records msg.what lets the test
 * see what was posted without running the SDK's reactions to it.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUpdateReceiverTest {

	/**
	 * The test writes the manager's static fields directly, so the SDK's own teardown runs after
	 * it.
	 */
	@After
	public void tearDown() {
		ZYGameManager.onDestroy(RuntimeEnvironment.getApplication());
	}

	@Test
	public void broadcastsPassOnlyInTheirStatus() {
		final List<Integer> messages = new ArrayList<Integer>();
		ZYGameManager.mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		Context context = RuntimeEnvironment.getApplication();
		AccountUpdateReceiver receiver = new AccountUpdateReceiver();
		String success = "droi.account.sdk.intent.action.ACCOUNT_LOGINPAY_SUCCESS";
		String deleted = "droi.account.sdk.intent.action.ACCOUNT_DELETED";
		String cancelled = "droi.account.intent.syncinfo.LOGIN_CANCELLED";
		String binded = "droi.account.intent.syncinfo.PHONE_BINDED";

		ZYGameManager.SDK_STAUTS = ZYGameManager.LOGIN_INIT;
		receiver.onReceive(context, new Intent(success));
		receiver.onReceive(context, new Intent(cancelled));
		receiver.onReceive(context, new Intent(binded));
		ZYGameManager.SDK_STAUTS = ZYGameManager.NO_LOGIN;
		receiver.onReceive(context, new Intent(deleted));
		receiver.onReceive(context, new Intent(binded));
		receiver.onReceive(context, new Intent(success));
		// With the flag raised and status NO_LOGIN, a cancelled sign-in must clear the flag. An
		// account deletion under LOGIN_INIT must do the same further down.
		ZYGameManager.sLoginCheckForPay = true;
		receiver.onReceive(context, new Intent(cancelled));
		assertFalse(ZYGameManager.sLoginCheckForPay);
		receiver.onReceive(context, new Intent(cancelled));
		ZYGameManager.SDK_STAUTS = ZYGameManager.LOGIN_INIT;
		ZYGameManager.sLoginCheckForPay = true;
		receiver.onReceive(context, new Intent(deleted));
		assertFalse(ZYGameManager.sLoginCheckForPay);
		receiver.onReceive(context, new Intent("droi.account.sdk.intent.action.CHANGE_ACCOUNT"));

		// onReceive only posts messages, and idling the main looper delivers them. Ten broadcasts
		// must produce exactly these four codes in this order.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[7, 3, 4, 5]", messages.toString());
	}
}
