/*
 * Checks ZYGameManager's public calls through a game activity. It covers the login-then-init
 * order, cancelled sign-in, logout and teardown, the bind-phone dialog, pay's argument checks and
 * the page pay opens, and the server login check. The two static helpers find the float menu among
 * the shadow window manager's views and build pay parameters, and other test classes reuse both.
 * Each test gets a fresh game from TestSdk and ends it through TestSdk.endGame.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.droi.account.shared.DroiAccount;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.window.ZYFloatWindowView;
import com.eltavo.pay.stub.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AccountDialog;
import unnamed.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {
	private FragmentActivity game;

	@Before
	public void setUp() throws Exception {
		game = TestSdk.startGame();
	}

	@After
	public void tearDown() throws Exception {
		TestSdk.endGame(game);
	}

	/**
	 * Returns the first ZYFloatWindowView added through the window manager, or null if there is
	 * none. The tests use null to confirm that the menu was removed.
	 */
	static ZYFloatWindowView floatMenu(Context game) {
		for (View v : ((ShadowWindowManagerImpl) shadowOf((WindowManager) game.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v instanceof ZYFloatWindowView) {
				return (ZYFloatWindowView) v;
			}
		}
		return null;
	}

	/**
	 * Only the order id and amount vary between tests; the props name and extra field stay fixed.
	 */
	static PayParams params(String orderId, float amount) {
		PayParams params = new PayParams();
		params.setOrderId(orderId);
		params.setPropsName("金币");
		params.setAmount(amount);
		params.setExtraParam("extra");
		return params;
	}

	@Test
	public void loginThenInitShowsMenuAndWelcome() throws Exception {
		TestSdk.Calls calls = TestSdk.loginAndInit(game);
		int uin = SdkConfig.getInstance().getAppInfo().getUin();
		assertTrue(uin > 0);
		// The openId given to iniSuccess must equal the uin in the app info, so the expected list
		// is built from that uin.
		assertEquals("[login, iniSuccess:" + uin + "]", calls.list.toString());
		// After login then init the status is 2. Init without a login leaves 3, and onDestroy sets
		// -1, as the tests below assert.
		assertEquals(2, ZYGameManager.SDK_STAUTS);
		ZYFloatWindowView menu = floatMenu(game);
		assertTrue(menu != null && menu.getRightCopy().isAttachedToWindow());
		TextView welcome = (TextView) ShadowToast.getLatestToast().getView()
				.findViewById(unnamed.ResourceIds.getViewId(game, "zy_pay_wel_text_id"));
		assertEquals("欢迎回来，" + DroiAccount.getInstance(game).getNickName(), welcome.getText().toString());
	}

	@Test
	public void signedInLoginCallsBackAtOnce() throws Exception {
		TestSdk.loginAndInit(game);
		TestSdk.Calls calls = new TestSdk.Calls();
		// Once signed in, login answers synchronously: the list holds login right after the call,
		// with no dialog answered.
		ZYGameManager.login(game, calls, ZYGameManager.LOIGN_THEME_LANDSCAPE);
		assertEquals("[login]", calls.list.toString());
		assertEquals(ZYGameManager.LOGIN, ZYGameManager.SDK_STAUTS);
	}

	@Test
	public void cancelledSignInFailsInit() throws Exception {
		TestSdk.Calls calls = new TestSdk.Calls();
		// Init before any login still reports iniSuccess. The later cancelled sign-in then reports
		// iniFail to the same listener.
		ZYGameManager.init(game, calls);
		TestSdk.idleUntil(() -> calls.has("iniSuccess"));
		assertEquals(3, ZYGameManager.SDK_STAUTS);
		ZYGameManager.login(game, calls, ZYGameManager.LOIGN_THEME_PORTRAIT);
		TestSdk.answerSignIn(false);
		assertEquals("iniFail:取消登录", calls.last());
	}

	@Test
	public void logoutRemovesMenu() throws Exception {
		TestSdk.Calls calls = TestSdk.loginAndInit(game);
		// Invalidating the token must reach the game as logout. Then the menu is gone, isLoginInit
		// is false and the app info is null.
		DroiAccount.getInstance(game).tokenInvalidate();
		TestSdk.idleUntil(() -> calls.has("logout"));
		assertEquals(null, floatMenu(game));
		assertFalse(ZYGameManager.isLoginInit());
		assertEquals(null, SdkConfig.getInstance().getAppInfo());
	}

	@Test
	public void onDestroyRemovesMenu() throws Exception {
		TestSdk.loginAndInit(game);
		// A result code of 0 for REQ_INSTALL must show the cancelled-install toast.
		ZYGameManager.onActivityResultCallBack(ZYGameManager.REQ_INSTALL, 0, null);
		assertEquals("取消安装", ShadowToast.getTextOfLatestToast());
		ZYGameManager.onDestroy(game);
		assertEquals(null, floatMenu(game));
		assertEquals(-1, ZYGameManager.SDK_STAUTS);
	}

	@Test
	public void bindPhoneDialogOrToast() throws Exception {
		ZYGameManager.bindPhone(game);
		assertEquals("帐号未登录", ShadowToast.getTextOfLatestToast());

		TestSdk.Calls calls = TestSdk.loginAndInit(game);
		// pay runs first, and the final wait expects closing the second bind dialog to report its
		// failure to calls.
		ZYGameManager.pay(params("G1", 6), game, calls);
		ZYGameManager.bindPhone(game);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AccountDialog && dialog.isShowing());
		dialog.findViewById(unnamed.ResourceIds.getViewId(game, "zy_pay_dialog_content_button")).performClick();
		// The content button binds a phone, so the account's bind phone becomes non-empty.
		TestSdk.idleUntil(() -> !DroiAccount.getInstance(game).getBindPhone().isEmpty());

		ZYGameManager.bindPhone(game);
		ShadowDialog.getLatestDialog().findViewById(unnamed.ResourceIds.getViewId(game, "zy_pay_dialog_close")).performClick();
		TestSdk.idleUntil(() -> calls.has("fail:取消绑定"));
	}

	@Test
	public void payOpensPayPage() throws Exception {
		TestSdk.Calls calls = TestSdk.loginAndInit(game);
		ZYGameManager.pay(params("G2", 6), game, calls);
		TestSdk.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").contains("/page/pay?token="));
		assertTrue(page.getStringExtra("url").endsWith("&order=G2"));
	}

	@Test
	public void payChecksInitAndParams() throws Exception {
		TestSdk.Calls calls = new TestSdk.Calls();
		// Before init, pay fails at once with the init-not-finished message. After init, a zero
		// amount and an empty order id each fail with the bad-parameters message.
		ZYGameManager.pay(params("G3", 6), game, calls);
		assertEquals("fail:初始化未完成", calls.last());
		TestSdk.loginAndInit(game);
		ZYGameManager.pay(params("G3", 0), game, calls);
		assertEquals("fail:支付参数不正确", calls.last());
		ZYGameManager.pay(params("", 6), game, calls);
		assertEquals("fail:支付参数不正确", calls.last());
	}

	@Test
	public void payBeforeAppInfoWaitsForInitsLoginCheck() throws Exception {
		TestSdk.Calls calls = new TestSdk.Calls();
		ZYGameManager.login(game, calls, ZYGameManager.LOIGN_THEME_PORTRAIT);
		TestSdk.answerSignIn(true);
		// Paying after sign-in but before init raises sLoginCheckForPay, and the following init
		// clears it. The expected list has login twice before iniSuccess.
		ZYGameManager.pay(params("G4", 6), game, calls);
		assertTrue(ZYGameManager.sLoginCheckForPay);
		ZYGameManager.init(game, calls);
		TestSdk.idleUntil(() -> !ZYGameManager.sLoginCheckForPay);
		assertEquals("[login, login, iniSuccess:" + SdkConfig.getInstance().getAppInfo().getUin() + "]",
				calls.list.toString());
	}

	@Test
	public void loginCheckAnswersServerCode() throws Exception {
		TestSdk.Calls calls = TestSdk.loginAndInit(game);
		// An empty access token is refused synchronously with code -2.
		ZYGameManager.loginCheck(game, 1001, "", calls);
		assertEquals("checkResult:-2:accessToken is NULL", calls.last());
		int uin = SdkConfig.getInstance().getAppInfo().getUin();
		ZYGameManager.loginCheck(game, uin, SdkConfig.getInstance().getAppInfo().getAccessToken(), calls);
		// Entries so far are login, iniSuccess and the -2 result, so a fourth is the server's
		// answer. The stale token then adds a fifth with code 903.
		TestSdk.idleUntil(() -> calls.list.size() == 4);
		assertEquals("checkResult:0:登录校验成功", calls.last());
		ZYGameManager.loginCheck(game, uin, "stale", calls);
		TestSdk.idleUntil(() -> calls.list.size() == 5);
		assertEquals("checkResult:903:用户未登录或已过期，请重新登录。", calls.last());
	}

	@Test
	public void loginCheckShowsVoucherWhenSwitchIsOn() throws Exception {
		// The switch is turned off in finally, so a failed assertion cannot leave it on for later
		// tests.
		PayServer.setPromotionCard(true);
		try {
			TestSdk.Calls calls = TestSdk.loginAndInit(game);
			ZYGameManager.loginCheck(game, 1, "token", calls);
			TestSdk.idleUntil(() -> calls.has("checkResult"));
			Dialog voucher = ShadowDialog.getLatestDialog();
			// The entry click must dismiss the voucher dialog and open the user promotions URL
			// taken from the app info.
			voucher.findViewById(unnamed.ResourceIds.getViewId(game, "zy_voucher_entry")).performClick();
			assertFalse(voucher.isShowing());
			Intent page = shadowOf(game).getNextStartedActivity();
			assertEquals(SdkConfig.getInstance().getAppInfo().getUserPromotionsUrl(), page.getStringExtra("url"));
			assertTrue(page.getStringExtra("url").contains("/page/promotions"));
		} finally {
			PayServer.setPromotionCard(false);
		}
	}
}
