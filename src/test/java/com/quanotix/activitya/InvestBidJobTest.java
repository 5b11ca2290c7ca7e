/*
 * Drives the app's invest screen end to end against the in-process backend, checking both what the
 * screens show and what lands in the backend's store. Most tests reach the invest screen through
 * open(), which walks from home to the bid details to the invest button. invest() fills the form,
 * and pay() plays the depository web page's part. Results are read back from the user and bid rows
 * held in fields, from the store's invests, bills and bill_invests tables, and from the property
 * screen through incomeAddsUp(). setUp must call start before login, and tearDown stops the
 * backend after every test.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import com.quanotix.Backend;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.PropertyActivity;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

/** Invest in a bid from its details, through the risk-test gate, the trade password and the depository page. */
@RunWith(RobolectricTestRunner.class)
public class InvestBidJobTest {
	/**
	 * The users row with id 1 and the bids row with id 5; tests write into them to set up a case
	 * and read them again after the app has acted.
	 */
	private Map<String, Object> user, bid;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		// The assertions below treat the users row with id 1 as the account of test01.
		Backend.login("test01", "123456");
		user = Backend.server.store.find("users", "id", 1);
		bid = Backend.server.store.find("bids", "id", 5);
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void investsFromTheDetailsThroughTheDepositoryPage() throws Exception {
		final InvestBidActivity inv = open();
		// The starting balance is 50,000, accepted with or without a thousands separator.
		assertTrue(text(inv, R.id.invest_balance).contains("50,000") || text(inv, R.id.invest_balance).contains("50000"));
		// The regex keeps just J5 when the invest number text contains it; text without J5 is left
		// whole and fails the comparison.
		assertEquals("J5", text(inv, R.id.invest_num).replaceAll(".*(J5).*", "$1"));
		invest(inv, "1000", "123456");
		// Waits for the invest click to start the next activity before Backend.next takes it.
		assertTrue(Backend.waitFor(() -> shadowOf(inv).peekNextStartedActivity() != null));
		WebViewActivity web = Backend.next(inv);
		// The web page must be opened for the 出借 (lending) flow.
		assertEquals("出借", web.getIntent().getStringExtra("type"));
		assertTrue(pay(web).contains("出借成功"));
		// After paying, the 1000 leaves the balance (50000 − 1000 = 49000), is added to the bid's
		// invested amount, and adds one invest row for bid 5.
		assertEquals(49000.0, ((Number) user.get("availableBalance")).doubleValue(), 0.001);
		assertEquals(1000.0, ((Number) bid.get("has_invested_amount")).doubleValue(), 0.001);
		assertEquals(1, Backend.server.store.where("invests", "bid_id", 5).size());
		// Confirming the success dialog must finish the web screen with result code 100.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(web.isFinishing());
		assertEquals(100, shadowOf(web).getResultCode());
		// Checks the property totals after the first investment, before the second one changes
		// them.
		incomeAddsUp();
		// Second round: 19000 more on the same bid, from a newly opened invest screen.
		final InvestBidActivity rest = open();
		invest(rest, "19000", "123456");
		assertTrue(Backend.waitFor(() -> shadowOf(rest).peekNextStartedActivity() != null));
		assertTrue(pay(Backend.next(rest)).contains("出借成功"));
		// 49000 − 19000 leaves 30000; the test expects the balance to be 50 above that after the
		// second payment.
		assertEquals(30000.0 + 50, ((Number) user.get("availableBalance")).doubleValue(), 0.001);
		// incomeAddsUp checks the sum on a new property screen, then the first of its two summed
		// fields must read 435.01.
		assertEquals("435.01", text(incomeAddsUp(), R.id.property_text3));
	}

	@Test
	public void fillingALoanBillsItsEarlierLendersFromTheRelease() throws Exception {
		// Raises the balance to 60000 and repoints bid at bid 1, whose amounts decide the sum
		// invested below.
		user.put("availableBalance", 60000.0);
		bid = Backend.server.store.find("bids", "id", 1);
		// Opens bid 1's details directly, with status "2" in the intent, instead of going through
		// the home screen.
		InvestDetails3Activity det = Robolectric.buildActivity(InvestDetails3Activity.class, new Intent().putExtra("borrowId", "1").putExtra("status", "2")).setup().get();
		assertTrue(Backend.waitFor(() -> text(det, R.id.invest_details_title).startsWith("J1")));
		det.findViewById(R.id.bid_button).performClick();
		InvestBidActivity inv = Backend.next(det);
		assertTrue(Backend.waitFor(() -> text(inv, R.id.invest_desc_title).length() > 0));
		// Invests exactly what is left on the bid, amount minus has_invested_amount rounded to a
		// whole number, so the loan fills; e.g. 10000 with 4500 invested sends "5500".
		invest(inv, String.valueOf(Math.round(num(bid.get("amount")) - num(bid.get("has_invested_amount")))), "123456");
		assertTrue(Backend.waitFor(() -> shadowOf(inv).peekNextStartedActivity() != null));
		assertTrue(pay(Backend.next(inv)).contains("出借成功"));
		// The due date of bid 1's bill, formatted as yyyy-MM-dd to match column 4 of the property
		// list.
		String due = Store.date(Store.ms(Backend.server.store.find("bills", "bid_id", 1).get("repayment_time")), "yyyy-MM-dd");
		ListView lv = ((PullToRefreshListView) incomeAddsUp().findViewById(R.id.property_refresh)).getRefreshableView();
		// Counts property list rows whose column 0 is J1 and whose column 4 is that due date;
		// exactly two are expected.
		int n = 0;
		for (int k = 0; k < lv.getAdapter().getCount(); k++)
			if (row(lv, k).get(0).equals("J1") && row(lv, k).get(4).equals(due)) n++;
		assertEquals(2, n);
		// Every bill_invests row of bid 1 for period 1 must have its receive_time on the bill's
		// due date.
		for (Map<String, Object> x : Backend.server.store.where("bill_invests", "bid_id", 1))
			if (num(x.get("periods")) == 1) assertEquals(due, Store.date(Store.ms(x.get("receive_time")), "yyyy-MM-dd"));
	}

	/** Property's 合计收益 is 累计收益 + 待收收益, as the screen says */
	private static PropertyActivity incomeAddsUp() {
		// Waits for the total to load, then strips thousands commas before parsing, so "1,234.50"
		// becomes 1234.5.
		PropertyActivity p = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		assertTrue(Backend.waitFor(() -> text(p, R.id.property_text).length() > 0));
		double[] v = { 0, 0, 0 };
		int[] ids = { R.id.property_text, R.id.property_text3, R.id.property_text4 };
		for (int k = 0; k < 3; k++)
			v[k] = Double.parseDouble(text(p, ids[k]).replace(",", ""));
		// The total must equal the other two within 0.001; the screen is returned so callers can
		// read its other views.
		assertEquals(v[1] + v[2], v[0], 0.001);
		return p;
	}

	@Test
	public void checksTheAmountAndTheTradePassword() throws Exception {
		InvestBidActivity inv = open();
		// test01 has a trade password, so the link to set one is hidden.
		assertEquals(View.GONE, inv.findViewById(R.id.invest_pwd_setting_mc).getVisibility());
		// Fields are checked in order: an empty amount is reported first, then an empty password.
		invest(inv, "", "123456");
		assertEquals("请输入" + inv.getString(R.string.invest_tender_money), ShadowToast.getTextOfLatestToast());
		invest(inv, "1000", "");
		assertEquals("请输入" + inv.getString(R.string.invest_pwd), ShadowToast.getTextOfLatestToast());
		// A wrong password is answered with a dialog; the balance stays at 50000 and no activity
		// is started.
		invest(inv, "1000", "654321");
		assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("交易密码错误")));
		assertEquals(50000.0, ((Number) user.get("availableBalance")).doubleValue(), 0.001);
		assertEquals(null, shadowOf(inv).getNextStartedActivity());
	}

	@Test
	public void aUserWithoutTradePasswordIsSentToSetOne() throws Exception {
		// Logs in again as test02, who has no trade password, so the invest screen shows the
		// set-password link instead of the password field.
		Backend.login("test02", "123456");
		InvestBidActivity inv = open();
		assertEquals(View.VISIBLE, inv.findViewById(R.id.invest_pwd_setting_mc).getVisibility());
		assertEquals(View.GONE, inv.findViewById(R.id.invest_pwd_layout).getVisibility());
		// An empty password is met by a prompt to set one rather than by the empty-password toast.
		invest(inv, "1000", "");
		assertEquals("账户暂未设置交易密码，请前往设置", ShadowToast.getTextOfLatestToast());
		inv.findViewById(R.id.invest_pwd_setting).performClick();
		assertEquals(AccountSecurityActivity.class.getName(), shadowOf(inv).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aShortBalanceLeadsToRecharge() throws Exception {
		// 500 is less than the 1000 invested, so a dialog asks for a recharge first.
		user.put("availableBalance", 500.0);
		InvestBidActivity inv = open();
		invest(inv, "1000", "123456");
		assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("可用余额不足，请先充值")));
		// Confirming opens WithdrawCashActivity with isRecharge set to true.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Intent next = shadowOf(inv).getNextStartedActivity();
		assertEquals(WithdrawCashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isRecharge", false));
	}

	@Test
	public void aFirstInvestmentNeedsTheRiskTest() throws Exception {
		// An empty riskgrade makes the app demand the risk test before a first bid.
		user.put("riskgrade", "");
		InvestBidActivity inv = open();
		invest(inv, "1000", "123456");
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("首次投标需先通过风险评估"));
		// This dialog's button reads "确 定" with a space, unlike the "确定" of the other dialogs.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确 定");
		Start_RiskActivity risk = Backend.next(inv);
		int[] groups = { R.id.radioGroup01, R.id.radioGroup02, R.id.radioGroup03, R.id.radioGroup04, R.id.radioGroup05, R.id.radioGroup06,
				R.id.radioGroup07, R.id.radioGroup08, R.id.radioGroup09, R.id.radioGroup10 };
		// Picks the first answer in all ten question groups.
		for (int g : groups)
			((RadioGroup) risk.findViewById(g)).getChildAt(0).performClick();
		// A submit before the risk disclosure box is ticked is refused with a toast; the second
		// submit goes through.
		risk.findViewById(R.id.risk_button).performClick();
		assertEquals("请阅读并同意【风险揭示书】", ShadowToast.getTextOfLatestToast());
		risk.findViewById(R.id.risk_ck).performClick();
		risk.findViewById(R.id.risk_button).performClick();
		// The backend stores a grade and a score of 100 for these answers.
		assertTrue(Backend.waitFor(() -> !"".equals(user.get("riskgrade"))));
		assertEquals(100, ((Number) user.get("score")).intValue());
		((TextView) inv.findViewById(R.id.invest_desc_title)).setText("");
		shadowOf(inv).receiveResult(new Intent(inv, Start_RiskActivity.class), Activity.RESULT_CANCELED, null);
		assertTrue(Backend.waitFor(() -> text(inv, R.id.invest_desc_title).length() > 0));
		invest(inv, "1000", "123456");
		// With a grade on record, the same investment now reaches WebViewActivity.
		assertTrue(Backend.waitFor(() -> {
			Intent i = shadowOf(inv).peekNextStartedActivity();
			return i != null && WebViewActivity.class.getName().equals(i.getComponent().getClassName());
		}));
	}

	/** home tab → featured bid's details → invest button */
	private InvestBidActivity open() {
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		// Each step waits for data on the current screen before clicking on: J5 as the home
		// screen's bid, then J5 in the details title, then any invest title.
		assertTrue(Backend.waitFor(() -> "J5".equals(text(main, R.id.home_bidId))));
		main.findViewById(R.id.main_button).performClick();
		InvestDetails3Activity det = Backend.next(main);
		assertTrue(Backend.waitFor(() -> text(det, R.id.invest_details_title).startsWith("J5")));
		det.findViewById(R.id.bid_button).performClick();
		InvestBidActivity inv = Backend.next(det);
		assertTrue(Backend.waitFor(() -> text(inv, R.id.invest_desc_title).length() > 0));
		return inv;
	}

	/**
	 * Fills in amount and password and clicks invest without waiting, so callers wait for the
	 * toast, dialog or started activity themselves.
	 */
	private static void invest(InvestBidActivity inv, String amount, String pwd) {
		((EditText) inv.findViewById(R.id.invest_tender_money)).setText(amount);
		((EditText) inv.findViewById(R.id.invest_pwd)).setText(pwd);
		inv.findViewById(R.id.invest_bid_bt).performClick();
	}

	/** does what the depository page does in a browser: submits its form, then hands the result page to the app */
	static String pay(WebViewActivity web) throws Exception {
		WebView wv = (WebView) web.findViewById(R.id.mainWebview);
		String[] r = submit(wv);
		show(wv, r[0], r[1]);
		// The outcome is read from the latest dialog's texts; callers look in them for 出借成功.
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
	}
}
