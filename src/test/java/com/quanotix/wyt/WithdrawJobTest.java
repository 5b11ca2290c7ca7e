package com.quanotix.wyt;

import static com.quanotix.Backend.fromMine;
import static com.quanotix.Backend.num;
import static com.quanotix.Backend.pay;
import static com.quanotix.Backend.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.activitya.WithdrawCashActivity;

/** Withdraw: Personal_Advance and the older WithdrawCash, through the depository page. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest {
	/**
	 * Because stop runs after every test, each test starts the backend and logs test01 in afresh.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void withdrawLowersTheBalanceAndAddsARecord() throws Exception {
		// Opened through fromMine with the ic_advance entry, not built directly as in the second
		// test.
		final Personal_AdvanceActivity a = fromMine(R.id.ic_advance);
		final TextView rest = (TextView) a.findViewById(R.id.restAmount);
		// The 50,000.00 starting balance must be on screen before input, because the later 49,000
		// checks are derived from it.
		assertTrue(Backend.waitFor(() -> rest.getText().toString().contains("50,000.00")));
		((EditText) a.findViewById(R.id.withdraw_amount)).getText().append("1000元");
		// The field held "1000元", so the unit suffix must not reach the amount: 50000 − 1000 gives
		// the 49000 checked below. The click must then start the payment page.
		a.findViewById(R.id.advance_button).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		// The page in mainWebview must report success (成功) once paid.
		assertTrue(pay(a, R.id.mainWebview).contains("成功"));
		assertEquals(49000, num(user("test01").get("availableBalance")), 0.001);
		// Two withdraws rows for user_id 1 are expected after this one withdrawal; the third test
		// expects one after a failed payment.
		assertEquals(2, Backend.server.store.where("withdraws", "user_id", 1L).size());
		// The label refreshes after the payment, so it is awaited, not read at once.
		assertTrue(Backend.waitFor(() -> rest.getText().toString().contains("49,000.00")));
		a.findViewById(R.id.top_right_ll).performClick();
		// The top-right control must open the withdrawal record list.
		assertTrue(Backend.next(a) instanceof com.quanotix.activitya.WithdrawRecordActivity);
	}

	@Test
	public void withdrawRefusesMoreThanTheBalanceAndAnEmptySecondChannel() throws Exception {
		// Built directly with Robolectric, not through fromMine.
		final Personal_AdvanceActivity a = Robolectric.buildActivity(Personal_AdvanceActivity.class).setup().get();
		final TextView rest = (TextView) a.findViewById(R.id.restAmount);
		assertTrue(Backend.waitFor(() -> rest.getText().length() > 0));
		a.findViewById(R.id.expandable_x).performClick();
		// Expanding must make the backend store a closed row with typeId 5 before the refusals are
		// tried.
		assertTrue(Backend.waitFor(() -> Backend.server.store.find("closed", "typeId", 5) != null));
		((EditText) a.findViewById(R.id.withdraw_amount)).setText("50000.01");
		a.findViewById(R.id.advance_button).performClick();
		// 50000.01 is one cent above the 50,000 balance, so the first button must refuse with the
		// toast for too little withdrawable money.
		assertEquals("可提金额不足", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.withdraw_amount)).setText("10");
		a.findViewById(R.id.advance_button1).performClick();
		// The second button (advance_button1) must refuse even 10, with the toast saying the
		// amount exceeds the available balance.
		assertEquals("提现金额不能大于可用余额", ShadowToast.getTextOfLatestToast());
		// Neither refusal may open the payment page or change the balance.
		assertTrue(shadowOf(a).peekNextStartedActivity() == null);
		assertEquals(50000, num(user("test01").get("availableBalance")), 0.001);
	}

	@Test
	public void olderWithdrawScreenWithdrawsAndFailsWhenTheBalanceWentMeanwhile() throws Exception {
		final WithdrawCashActivity w = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
		final TextView total = (TextView) w.findViewById(R.id.totalAmount);
		// This screen totals 67,000.00, not the 50,000 available balance the other screen shows.
		assertTrue(Backend.waitFor(() -> total.getText().toString().contains("67,000.00")));
		((EditText) w.findViewById(R.id.withdraw_amount)).setText("500");
		w.findViewById(R.id.withdraw_ok).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(w).peekNextStartedActivity() != null));
		// The balance drops to 100 after the page opens but before payment, so paying 500 must
		// fail (失败).
		user("test01").put("availableBalance", 100.0);
		assertTrue(pay(w, R.id.mainWebview).contains("失败"));
		assertEquals(100, num(user("test01").get("availableBalance")), 0.001);
		// The failure must leave 100 and the single existing withdraws row.
		assertEquals(1, Backend.server.store.where("withdraws", "user_id", 1L).size());
	}
}
