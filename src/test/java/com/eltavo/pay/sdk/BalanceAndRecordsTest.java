/*
 * Exercises the balance payment path and the operation-record upload for a signed-in game. The
 * first test calls pay so the SDK holds the current order and listener. It then drives
 * BalanceQueryTask and PayContinueTask directly and reads their dialogs by resource name. The
 * second test clears the active network to show that a record stays queued offline, then restores
 * it and waits until the queue is empty.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.stub.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BalanceQueryTask;
import unnamed.PayServerClient;
import unnamed.OpRecordHelper;
import unnamed.PayContinueTask;
import unnamed.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class BalanceAndRecordsTest {
	private FragmentActivity game;
	private TestSdk.Calls calls;

	@Before
	public void setUp() throws Exception {
		game = TestSdk.startGame();
		calls = TestSdk.loginAndInit(game);
	}

	@After
	public void tearDown() throws Exception {
		TestSdk.endGame(game);
	}

	/**
	 * Reads only the most recently shown dialog, so it must be called after the dialog under test
	 * has appeared.
	 */
	private TextView dialogView(String id) {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.getViewId(game, id));
	}

	@Test
	public void balancePayShowsBalanceThenPaysOrContinues() throws Exception {
		PayParams params = GameManagerTest.params("G11", 6);
		ZYGameManager.pay(params, game, calls);
		// Consumes the pay page intent so the later peek sees only the intent started from the
		// balance dialog.
		TestSdk.idleUntil(() -> shadowOf(game).getNextStartedActivity() != null);

		new BalanceQueryTask(game, "1", params).execute();
		// Waits for the balance view itself rather than any dialog, because the latest dialog may
		// still be an earlier one.
		TestSdk.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(ResourceIds.getViewId(game, "zy_pay_content_balance")) != null);
		assertEquals("0.0", dialogView("zy_pay_content_balance").getText().toString());
		assertEquals("余额不足，去充值", dialogView("zy_pay_dialog_imagebtn_id").getText().toString());
		dialogView("zy_pay_dialog_imagebtn_id").performClick();
		TestSdk.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("&order=G11"));

		new BalanceQueryTask(game, "1", params).execute();
		TestSdk.idleUntil(() -> dialogView("zy_pay_dialog_cancel") != null && ShadowDialog.getLatestDialog().isShowing());
		dialogView("zy_pay_dialog_cancel").performClick();
		// BalanceQueryTask is given no listener, yet the cancel reaches calls, the listener passed
		// to pay above.
		assertEquals("fail:用户取消支付", calls.last());

		new PayContinueTask(game, params, 10f).execute();
		// login, iniSuccess and the cancel are already recorded, so a fourth entry means this task
		// has answered.
		TestSdk.idleUntil(() -> calls.list.size() == 4);
		assertEquals("fail:余额不足", calls.last());

		// G11 was never marked paid and failed; G12 is marked paid and gets the success dialog.
		PayServer.markPaid("G12");
		new PayContinueTask(game, GameManagerTest.params("G12", 6), 10f).execute();
		TestSdk.idleUntil(() -> dialogView("zy_pay_continue_game_content_text") != null);
		// Worked numbers: 10 minus the 6 charged leaves 4, printed as 6.0 and 4.0 because both are
		// floats.
		assertEquals("支付成功，消费6.0元，余额剩余4.0元", dialogView("zy_pay_continue_game_content_text").getText().toString());
		dialogView("zy_pay_continue_game_imagebtn_id").performClick();
		assertTrue(calls.last(), calls.last().matches("success:\\d+"));
	}

	private int records() {
		Cursor cursor = OpRecordHelper.getInstance(game).queryRecords();
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void recordsUploadWhenOnlineAndServerConfirms() throws Exception {
		TestSdk.idleUntil(() -> records() == 0 && !PayServerClient.uploading);
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		OpRecordHelper.getInstance(game).insertRecord("011", "");
		// The sleep gives an upload time to start if one were going to, so a count of one shows
		// the record is kept while offline.
		Thread.sleep(200);
		assertEquals(1, records());
		shadowOf(cm).setActiveNetworkInfo(online);
		OpRecordHelper.getInstance(game).insertRecord("013", "");
		// Inserting while online must end with both queued records removed and the uploading flag
		// down.
		TestSdk.idleUntil(() -> records() == 0 && !PayServerClient.uploading);
	}
}
