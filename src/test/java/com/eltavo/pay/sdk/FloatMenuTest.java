/*
 * Tests the floating menu button by sending synthetic touch events straight to its view. Between
 * checks, the main looper's clock is advanced so that show, hide, tuck and slide animations
 * finish. Each test starts from a signed-in game whose float window is found among the window
 * manager's views. The animator test runs its steps by hand to check that the window's x only
 * falls, from 300 toward 0.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.eltavo.pay.sdk.window.ZYFloatWindowView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
	private FragmentActivity game;
	private ZYFloatWindowView menu;

	@Before
	public void setUp() throws Exception {
		game = TestSdk.startGame();
		TestSdk.loginAndInit(game);
		menu = GameManagerTest.floatMenu(game);
	}

	@After
	public void tearDown() throws Exception {
		TestSdk.endGame(game);
	}

	/**
	 * Down time and event time are both the current uptime, and x and y are in the button's own
	 * coordinates, as dispatchTouchEvent expects.
	 */
	private void touch(int action, float x, float y) {
		View button = ZYFloatWindowView.getFloatButton(menu);
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private View find(String id) {
		return menu.findViewById(ResourceIds.getViewId(game, id));
	}

	@Test
	public void tapOpensAndClosesMenu() throws Exception {
		View content = ZYFloatWindowView.getContentView(menu);
		assertEquals(View.GONE, content.getVisibility());
		tap();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(1f, content.getAlpha(), 0.01f);
		tap();
		assertEquals(View.GONE, content.getVisibility());
		tap(); // the first tap after a close brings the tucked button back
		tap();
		assertEquals(View.VISIBLE, content.getVisibility());
	}

	@Test
	public void tapOpensAndClosesMenuOnTheRightEdge() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 310, 200);
		touch(MotionEvent.ACTION_UP, 310, 200);
		// The drag to x 310 puts the button on the other side for this test. The idle second lets
		// that move settle before the taps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View content = ZYFloatWindowView.getContentView(menu);
		tap();
		assertEquals(View.VISIBLE, content.getVisibility());
		tap();
		assertEquals(View.GONE, content.getVisibility());
		tap(); // the first tap after a close brings the tucked button back
		tap();
		assertEquals(View.VISIBLE, content.getVisibility());
	}

	@Test
	public void windowSlideStaysBetweenItsEnds() throws Exception {
		// The loop expects x never to rise or drop below 0 and to reach exactly 0 within 40 steps
		// about 10 ms apart.
		unnamed.FloatWindowAnimator slide = new unnamed.FloatWindowAnimator(menu, 300, 0);
		int x = 300;
		for (int i = 0; i < 40; i++) {
			slide.run();
			assertTrue("x " + x + " then " + menu.getWindowParams().x, menu.getWindowParams().x <= x);
			x = menu.getWindowParams().x;
			assertTrue("x " + x, x >= 0);
			Thread.sleep(10);
		}
		assertEquals(0, x);
	}

	/**
	 * Down and up land at the same point. The second of looper time then lets the open or close
	 * animation end before visibility is read.
	 */
	private void tap() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void idleButtonHidesToItsEdge() {
		View button = ZYFloatWindowView.getRightCopyOf(menu);
		// After six seconds without a touch, the button's translation must be minus half its
		// width, within half a pixel. Integer division applies, so a width of 41 expects -20.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(-ZYFloatWindowView.getButtonWidth(menu) / 2, button.getTranslationX(), 0.5f);
	}

	@Test
	public void dragMovesButton() throws Exception {
		// Only the y change is asserted after the move from (10,10) to (300,400).
		int y = menu.getWindowParams().y;
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 300, 400);
		assertNotEquals(y, menu.getWindowParams().y);
	}

	@Test
	public void eachItemOpensItsPageClearsItsDotAndSlidesAway() throws Exception {
		// items and dots are parallel arrays. Item i must open a URL containing /page/p6 followed
		// by i, so index 2 expects /page/p62. A null dot means that item has no badge to check.
		String[] items = { "zy_float_center_layout", "zy_float_pay_layout", "zy_float_activity_layout",
				"zy_float_gift_layout", "zy_float_strategy_layout" };
		String[] dots = { null, "zy_pay_red_point", "zy_activity_red_point", "zy_gift_red_point", null };
		// The badge on the button itself is visible at the start and must be gone once all badged
		// items have been opened.
		View buttonDot = ZYFloatWindowView.getRightCopyOf(menu).findViewById(ResourceIds.getViewId(game, "zy_point_right"));
		assertEquals(View.VISIBLE, buttonDot.getVisibility());
		tap();
		for (int i = 0; i < items.length; i++) {
			if (dots[i] != null) {
				assertEquals(View.VISIBLE, find(dots[i]).getVisibility());
			}
			find(items[i]).performClick();
			TestSdk.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
			Intent page = shadowOf(game).getNextStartedActivity();
			assertEquals(RechargeActivity.class.getName(), page.getComponent().getClassName());
			assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/page/p6" + i + "?token="));
			if (dots[i] != null) {
				assertEquals(View.INVISIBLE, find(dots[i]).getVisibility());
			}
			// A second of looper time lets the menu close after each click, which the GONE check
			// needs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(View.GONE, ZYFloatWindowView.getContentView(menu).getVisibility());
		}
		assertEquals(View.GONE, buttonDot.getVisibility());
	}

	@Test
	public void offlineRechargeAndStrategyOpenNothing() throws Exception {
		// With no active network, the pay and strategy items must start no activity.
		// awaitBackground lets any queued work end before the check.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap();
		find("zy_float_pay_layout").performClick();
		find("zy_float_strategy_layout").performClick();
		TestSdk.awaitBackground();
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
