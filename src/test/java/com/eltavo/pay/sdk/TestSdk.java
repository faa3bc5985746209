package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.eltavo.pay.sdk.account.UserInfo;
import com.eltavo.pay.sdk.entity.PayParams;
import com.eltavo.pay.sdk.listener.ZYInitListener;
import com.eltavo.pay.sdk.listener.ZYLoginListener;
import com.eltavo.pay.sdk.listener.ZYRechargeListener;
import com.eltavo.pay.stub.PayServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import unnamed.PayServerClient;
import unnamed.OpRecordHelper;
import unnamed.SdkConfig;
import unnamed.SdkEnvironment;
import unnamed.SharedStore;

/**
 * What the tests share: a game activity against the started pay-server stand-in, the SDK's
 * per-process singletons reset between tests, and a listener that records every callback.
 */
public final class TestSdk {

	private TestSdk() {
	}

	/** Resets the SDK's singletons, starts the stand-in server and opens a game activity. */
	public static FragmentActivity startGame() throws Exception {
		// These static singletons outlive a test. Nulling each instance makes the next getInstance
		// build fresh. Each class needs a static field named instance, or getDeclaredField throws.
		for (Class<?> c : new Class<?>[] { SdkConfig.class, SdkEnvironment.class, OpRecordHelper.class,
				SharedStore.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// A true value left by an earlier test would keep awaitBackground waiting until its 15 s
		// limit fails.
		PayServerClient.uploading = false;
		FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// start returns at once after the first call, so one server serves every test. Its paid
		// orders and tokens carry over between tests, which is why each test marks its own order
		// ids.
		PayServer.start(game);
		return game;
	}

	/** Lets the SDK's background work end, then destroys the game as a game does. */
	public static void endGame(FragmentActivity game) throws Exception {
		// Background work is drained before onDestroy, so no task in flight is left for the next
		// test.
		awaitBackground();
		ZYGameManager.onDestroy(game);
		// ResourceIds logs each name it could not find under this tag
		assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("chl"));
	}

	/** Runs the main looper until the SDK's background tasks and uploads are done. */
	public static void awaitBackground() throws Exception {
		// The cast holds only while AsyncTask's pool is a ThreadPoolExecutor.
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		final int[] quiet = { 0 };
		// quiet for five looks in a row: a task just handed to the pool is not counted yet
		idleUntil(() -> {
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && !PayServerClient.uploading;
			// Any busy look resets the count. With 10 ms sleeps, five looks mean at least about 40
			// ms of quiet.
			quiet[0] = idle ? quiet[0] + 1 : 0;
			return quiet[0] >= 5;
		});
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// The 15 s limit covers the whole wait. fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each round delivers work that background threads posted to the main looper. The
			// sleep gives those threads time to run.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Answers the account stand-in's sign-in dialog: "登录" or "取消". */
	public static void answerSignIn(boolean signIn) {
		// This answers the latest dialog, so call it right after the sign-in dialog is shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(signIn ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in through login, then runs init until it answers. */
	public static Calls loginAndInit(FragmentActivity game) throws Exception {
		final Calls calls = new Calls();
		ZYGameManager.login(game, calls, ZYGameManager.LOIGN_THEME_PORTRAIT);
		answerSignIn(true);
		ZYGameManager.init(game, calls);
		// This returns on iniFail too, so the caller must check which answer came.
		idleUntil(() -> calls.has("iniSuccess") || calls.has("iniFail"));
		return calls;
	}

	/** Records every SDK callback as "name:argument". */
	public static class Calls implements ZYLoginListener, ZYInitListener, ZYRechargeListener,
			com.eltavo.pay.sdk.listener.IZYLoginCheckListener {
		public final List<String> list = new ArrayList<String>();
		public UserInfo userInfo;

		/**
		 * A prefix match, so "iniSuccess" matches "iniSuccess:" followed by the id.
		 */
		public boolean has(String prefix) {
			for (String s : list) {
				if (s.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}

		public String last() {
			// null when nothing was recorded.
			return list.isEmpty() ? null : list.get(list.size() - 1);
		}

		@Override
		public void login() {
			list.add("login");
		}

		@Override
		public void logout() {
			list.add("logout");
		}

		@Override
		public void iniSuccess(UserInfo info) {
			userInfo = info;
			list.add("iniSuccess:" + info.getOpenId());
		}

		@Override
		public void iniFail(String msg) {
			list.add("iniFail:" + msg);
		}

		@Override
		public void success(PayParams params, String orderId) {
			list.add("success:" + orderId);
		}

		@Override
		public void fail(PayParams params, String msg) {
			list.add("fail:" + msg);
		}

		@Override
		public void checkResult(String code, String message) {
			list.add("checkResult:" + code + ":" + message);
		}
	}
}
