package com.eltavo.pay.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.eltavo.pay.sdk.TestSdk;
import com.eltavo.pay.stub.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs ExampleGameActivity under Robolectric, the host, against the stand-ins: the player signs in
 * on the account dialog, the pay page opens, the player closes the bind-phone dialog, the game
 * ends. Run it with: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() throws Exception {
		// The server must be up before setup, because onCreate starts login at once.
		PayServer.start(RuntimeEnvironment.getApplication());
		ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		final ExampleGameActivity game = controller.get();
		// Confirms the sign-in dialog that login opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Pay works in the background; peek waits without consuming, and get then takes the
		// started page.
		TestSdk.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent page = shadowOf(game).getNextStartedActivity();
		ExampleGameActivity.print("pay page opened: " + page.getStringExtra("url"));

		Dialog bindPhone = ShadowDialog.getLatestDialog();
		TestSdk.idleUntil(() -> bindPhone.isShowing());
		// Closing the bind-phone dialog, then letting background work drain so nothing outlives
		// destroy.
		bindPhone.findViewById(unnamed.ResourceIds.getViewId(game, "zy_pay_dialog_close")).performClick();
		TestSdk.awaitBackground();
		// destroy reaches ZYGameManager.onDestroy through the activity.
		controller.pause().stop().destroy();
	}
}
