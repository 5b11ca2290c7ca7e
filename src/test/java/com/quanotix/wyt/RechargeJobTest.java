/*
 * Recharges money through the personal centre's recharge screen, through an older recharge screen,
 * and through the withdraw screen opened in recharge mode. Each payment is driven through the
 * mainWebview page with the static pay helper, whose text is checked for success. The tests assert
 * the balance in the backend store and on the screens. The first test starts at 50,000.00 and adds
 * 300 to reach 50,300. The last adds 100 and then 200 to reach the same total.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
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

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.WithdrawCashActivity;

/** Recharge through the depository page; its helpers act as the depository's browser for the other money jobs. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {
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
	public void rechargeRaisesTheBalanceShown() throws Exception {
		final MainActivity3 main = mine();
		main.findViewById(R.id.ic_recharge).performClick();
		// Peeked before Backend.next takes the activity, so this same intent can be passed back to
		// main later through receiveResult.
		Intent started = shadowOf(main).peekNextStartedActivity();
		final Personal_RechargeActivity a = Backend.next(main);
		final TextView rest = (TextView) a.findViewById(R.id.restAmount);
		assertTrue(Backend.waitFor(() -> rest.getText().toString().contains("50,000.00")));
		((EditText) a.findViewById(R.id.withdraw_amount)).setText("300");
		a.findViewById(R.id.recharge_button).performClick();
		// Clicking recharge starts the depository page. Once it has started, pay completes it and
		// returns its text.
		assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertTrue(pay(a, R.id.mainWebview).contains("成功"));
		// 50000 plus the 300 just recharged gives 50300, checked within 0.001.
		assertEquals(50300, num(user("test01").get("availableBalance")), 0.001);
		// Four funds rows for user id 1, this recharge included.
		assertEquals(4, Backend.server.store.where("funds", "user_id", 1L).size());
		assertTrue(Backend.waitFor(() -> rest.getText().toString().contains("50,300.00")));
		a.finish();
		// Closing the recharge screen and delivering RESULT_CANCELED to main is enough for main to
		// refresh ic_amount_usable. The result code does not stop the refresh.
		shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
		final TextView usable = (TextView) main.findViewById(R.id.ic_amount_usable);
		assertTrue(Backend.waitFor(() -> "50,300.00".equals(usable.getText().toString())));
	}

	@Test
	public void rechargeChecksTheAmountAndShowsTheBankPages() throws Exception {
		final Personal_RechargeActivity a = Robolectric.buildActivity(Personal_RechargeActivity.class, new Intent().putExtra("isRecharge", true)).setup().get();
		a.findViewById(R.id.recharge_button).performClick();
		// With no amount typed, the toast is shown synchronously on the click.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.withdraw_amount)).setText("100");
		// recharge_button1 recharges a second balance. Afterwards restAmount1 and the store's
		// balanceHf both show 100.
		a.findViewById(R.id.recharge_button1).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		pay(a, R.id.mainWebview);
		final TextView hf = (TextView) a.findViewById(R.id.restAmount1);
		assertTrue(Backend.waitFor(() -> "100.00".equals(hf.getText().toString())));
		assertEquals(100, num(user("test01").get("balanceHf")), 0.001);
		a.findViewById(R.id.expandable_x).performClick();
		// Closing the expandable notice records a closed row with typeId 6 in the store.
		assertTrue(Backend.waitFor(() -> Backend.server.store.find("closed", "typeId", 6) != null));
		// bank_norm and bank_state each start their own information screen.
		a.findViewById(R.id.bank_norm).performClick();
		assertTrue(Backend.next(a) instanceof BankNormActivity);
		a.findViewById(R.id.bank_state).performClick();
		assertTrue(Backend.next(a) instanceof BankStateActivity);
	}

	@Test
	public void rechargeRefusesAnAmountThatIsNoNumber() {
		final Personal_RechargeActivity a = Robolectric.buildActivity(Personal_RechargeActivity.class, new Intent().putExtra("isRecharge", true)).setup().get();
		// A lone dot is refused with the same toast as an empty field, so it is not taken as an
		// amount.
		type(a, R.id.withdraw_amount, ".");
		a.findViewById(R.id.recharge_button).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderRechargeScreensRechargeToo() throws Exception {
		final com.quanotix.activitya.RechargeActivity r = Robolectric.buildActivity(com.quanotix.activitya.RechargeActivity.class).setup().get();
		final TextView name = (TextView) r.findViewById(R.id.tvName);
		// Waiting for tvName to fill shows the older screen has loaded the account before an
		// amount is entered.
		assertTrue(Backend.waitFor(() -> "张三".equals(name.getText().toString())));
		((EditText) r.findViewById(R.id.edtAmount)).setText("100");
		r.findViewById(R.id.btnRecharge).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(r).peekNextStartedActivity() != null));
		pay(r, R.id.mainWebview);
		// WithdrawCashActivity with isRecharge set acts as a recharge screen. Its title is 充值金额,
		// and it shows the 50,100.00 left by the previous recharge.
		final WithdrawCashActivity w = Robolectric.buildActivity(WithdrawCashActivity.class, new Intent().putExtra("isRecharge", true)).setup().get();
		final TextView rest = (TextView) w.findViewById(R.id.restAmount);
		assertTrue(Backend.waitFor(() -> rest.getText().toString().contains("50,100.00")));
		assertEquals("充值金额", text(w, R.id.tvTop));
		((EditText) w.findViewById(R.id.withdraw_amount)).setText("200");
		w.findViewById(R.id.withdraw_ok).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(w).peekNextStartedActivity() != null));
		pay(w, R.id.mainWebview);
		assertEquals(50300, num(user("test01").get("availableBalance")), 0.001);
		// After its payment the screen finishes itself, and 50,100 plus 200 gives the 50300
		// checked just before.
		assertTrue(w.isFinishing());
	}

}
