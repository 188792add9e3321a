/*
 * Checks the pay flow from the game's order request to the result reported back. Setup shows the
 * pay dialog for item01, then each test either confirms while paid, confirms while unpaid, or
 * cancels, and reads the game's log.
 */
package com.talderix.xiaochu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private PayDlg dlg;

	@Before
	public void gameAsksToPay() {
		Robolectric.buildActivity(xiaoxiao.class).setup();
		JniTestHelper.getOrder("item01");
		// Idling runs the message queued on the main looper, where the activity's handler opens
		// the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		dlg = (PayDlg) ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertTrue(dlg.textVw.getText().toString().contains("item01"));
	}

	@After
	public void unpaidAgain() {
		// Purchase is a shared singleton, so the paid flag must be reset or it would carry into
		// the next test.
		Purchase.getInstance().setPaid(false);
	}

	private void confirm() {
		((ViewGroup) dlg.btnRoom.getChildAt(0)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dlg.isShowing());
	}

	@Test
	public void paidOrderReportsZeroToTheGame() {
		Purchase.getInstance().setPaid(true);
		confirm();
		assertTrue(GameLog.has("getOrderResult 0"));
	}

	@Test
	public void unpaidOrderReportsNothing() {
		confirm();
		assertTrue(ShadowLog.getLogsForTag("game").isEmpty());
	}

	@Test
	public void cancelReportsHundredAndCloses() {
		// The click is checked without idling, so the cancel result is expected to be reported at
		// once.
		dlg.findViewById(0).performClick();
		assertTrue(GameLog.has("getOrderResult 100"));
		assertFalse(dlg.isShowing());
	}
}
