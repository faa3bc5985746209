/*
 * Tests RechargeActivity by building it from the exact intent that pay started for order G9. Its
 * page bridge methods are called directly as Java methods. Results are read from the shadow
 * WebView's last loaded URL, the activity's views and finishing state, dialogs, toasts and the
 * listener calls recorded since login. The payment listener given to pay in setUp is the one the
 * activity reports to.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.droi.account.shared.DroiAccount;
import com.eltavo.pay.stub.PayServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountDialog;
import unnamed.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
	private FragmentActivity game;
	private TestSdk.Calls calls;
	private Intent page;
	private RechargeActivity activity;

	@Before
	public void setUp() throws Exception {
		game = TestSdk.startGame();
		calls = TestSdk.loginAndInit(game);
		ZYGameManager.pay(GameManagerTest.params("G9", 6), game, calls);
		TestSdk.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		page = shadowOf(game).getNextStartedActivity();
		activity = Robolectric.buildActivity(RechargeActivity.class, page).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		TestSdk.endGame(game);
	}

	/**
	 * The activity answers the page by loading javascript: URLs, such as javascript:iDroiBack(),
	 * so the last loaded URL shows what the page was told.
	 */
	private String lastUrl() {
		return shadowOf(activity.webView).getLastLoadedUrl();
	}

	/**
	 * Bridge calls are followed by this before checks because their effects show only after the
	 * main queue has run.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsPageFromPay() {
		assertEquals(page.getStringExtra("url"), lastUrl());
		assertEquals("G9", activity.payParams.getOrderId());
		assertEquals(View.GONE, activity.mCloseBtn.getVisibility());
	}

	@Test
	public void bridgeSetsTitleButtonsAndCopiesGiftCode() throws Exception {
		// The bridge sets the title and the back and close buttons, copies the gift code to the
		// clipboard, and returns account and user info as JSON.
		activity.eltavo_set_title("充值中心");
		activity.eltavo_pay_hide_backbtn();
		activity.eltavo_show_close_button();
		idle();
		assertEquals("充值中心", activity.mTitleTv.getText().toString());
		assertEquals(View.GONE, activity.mBackBtn.getVisibility());
		assertEquals(View.VISIBLE, activity.mCloseBtn.getVisibility());
		activity.eltavo_pay_show_backbtn();
		activity.eltavo_hide_close_button();
		idle();
		assertEquals(View.VISIBLE, activity.mBackBtn.getVisibility());
		assertEquals(View.GONE, activity.mCloseBtn.getVisibility());

		activity.eltavo_copy_gift_code("GIFT-1");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-1", clipboard.getText().toString());

		JSONObject account = new JSONObject(activity.get_account_info());
		assertEquals(SdkConfig.getInstance().getAppInfo().getUin(), account.getInt("userId"));
		assertEquals(DroiAccount.getInstance(game).getNickName(), new JSONObject(activity.get_user_info()).getString("nickName"));
	}

	@Test
	public void payResultReachesRechargeListener() {
		// Status 1 reports success with the given order id and finishes the page. -1 reports a
		// user cancel, and 2 reports a failure whose text includes the page's message.
		activity.eltavo_pay_result(1, "Z1", "");
		idle();
		assertEquals("success:Z1", calls.last());
		assertTrue(activity.isFinishing());
		activity.eltavo_pay_result(-1, "Z1", "");
		idle();
		assertEquals("fail:用户取消支付", calls.last());
		activity.eltavo_pay_result(2, "Z1", "余额不足");
		idle();
		assertEquals("fail:支付失败：余额不足", calls.last());
	}

	@Test
	public void backGoesToPageUnlessItAnswers() {
		// Back first asks the page by loading iDroiBack. After back_enable the activity stays
		// open, and the web back button then finishes it.
		activity.onBackPressed();
		assertEquals("javascript:iDroiBack()", lastUrl());
		activity.back_enable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(activity.isFinishing());
		activity.findViewById(unnamed.ResourceIds.getViewId(activity, "zy_btn_web_back")).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void smsLinkOpensComposer() {
		// Returning true means the activity handles the sms: link itself. The address becomes
		// smsto:10086 and the percent-encoded body arrives decoded in the sms_body extra.
		assertTrue(shadowOf(activity.webView).getWebViewClient()
				.shouldOverrideUrlLoading(activity.webView, "sms:10086?body=%E5%85%85%E5%80%BC%2010"));
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("充值 10", sms.getStringExtra("sms_body"));
	}

	@Test
	public void exitDialogConfirmCloses() {
		activity.exit_dialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only dismisses the dialog; the positive one finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.exit_dialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void accountBridge() throws Exception {
		// bind_phone opens the account dialog. logout signs out, reports logout to calls and
		// finishes the page. After that, update_password shows the please-log-in toast, and login
		// brings back the sign-in dialog.
		activity.bind_phone();
		idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AccountDialog);
		activity.logout();
		TestSdk.idleUntil(() -> calls.has("logout"));
		assertFalse(DroiAccount.getInstance(game).checkAccount());
		assertTrue(activity.isFinishing());
		activity.update_password();
		assertEquals("请先登录……", ShadowToast.getTextOfLatestToast());
		activity.login();
		idle();
		TestSdk.answerSignIn(true);
		assertTrue(DroiAccount.getInstance(game).checkAccount());
	}

	/**
	 * Reads the private static sAlipayStart by reflection. The Alipay test waits for it to fall
	 * back to false before checking results.
	 */
	private static boolean alipayStarted() throws Exception {
		Field f = RechargeActivity.class.getDeclaredField("sAlipayStart");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	/**
	 * Each poll also moves main looper time forward by 100 ms, so delayed posts run as well as
	 * ready ones.
	 */
	private void runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		TestSdk.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	@Test
	public void alipayTellsPageOnlyAPaidOrder() throws Exception {
		// A result of 0 must not start a payment. A result of 1 starts one whose outcome depends
		// on whether the server has the order marked paid.
		activity.eltavo_pay_by_alipay("{\"result\":0}");
		assertFalse(alipayStarted());
		String before = lastUrl();
		activity.eltavo_pay_by_alipay("{\"result\":1,\"orderNumber\":\"A1\",\"propsName\":\"金币\",\"amount\":\"6\"}");
		runUntil(() -> !alipayStarted());
		// For A1, which is not marked paid, the page is told nothing and isRecharegSuccess stays
		// false.
		assertEquals(before, lastUrl());
		assertFalse(activity.isRecharegSuccess);

		PayServer.markPaid("A2");
		activity.eltavo_pay_by_alipay("{\"result\":1,\"orderNumber\":\"A2\",\"propsName\":\"金币\",\"amount\":\"6\"}");
		runUntil(() -> !alipayStarted());
		assertTrue(activity.isRecharegSuccess);
		assertTrue(lastUrl(), lastUrl().startsWith("javascript:iWechatPaymentResult("));
		// The 32 characters of javascript:iWechatPaymentResult( and the closing parenthesis are
		// cut off, leaving the JSON argument.
		JSONObject told = new JSONObject(lastUrl().substring(32, lastUrl().length() - 1));
		assertEquals(1, told.getInt("status"));
		assertEquals("A2", told.getString("orderId"));
	}

	@Test
	public void wechatPayTellsPageTheOrderStatus() throws Exception {
		activity.eltavo_pay_by_wx("{\"code\":\"SUCCESS\",\"prepay_id\":\"P1\",\"orderId\":\"W1\"}");
		TestSdk.idleUntil(() -> lastUrl().startsWith("javascript:iWechatPaymentResult("));
		// An unpaid WeChat order is still reported, with status 0. A paid one gets status 1 and
		// its prepay id as outOrderId.
		assertTrue(lastUrl(), lastUrl().contains("\"status\":0"));

		PayServer.markPaid("W2");
		activity.eltavo_pay_by_wx("{\"code\":\"SUCCESS\",\"prepay_id\":\"P2\",\"orderId\":\"W2\"}");
		TestSdk.idleUntil(() -> lastUrl().contains("\"orderId\":\"W2\""));
		assertTrue(lastUrl(), lastUrl().contains("\"status\":1"));
		assertTrue(lastUrl(), lastUrl().contains("\"outOrderId\":\"P2\""));
	}
}
