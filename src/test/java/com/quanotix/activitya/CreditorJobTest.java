/*
 * Walks creditor-right transfers end to end: selling an invested right through
 * CreditorTransferActivity, the seller and assignee tabs on CreditorActivity, the status and
 * detail screens each row opens, and accepting or refusing a directed transfer. Tests edit rows of
 * the store's transfers table directly to put a transfer into the state they need. They then check
 * both the screens and the stored fields. tab waits until a tab's list has an exact row count, and
 * open taps a row and returns the screen that tap started.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.quanotix.Backend;
import com.quanotix.wyt.R;
import com.quanotix.wyt.TransferInfo3Activity;

/** Sell or manage my creditor rights (CreditorTransfer, Creditor's two tabs, status and detail screens, directed transfers). */
@RunWith(RobolectricTestRunner.class)
public class CreditorJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@After
	public void tearDown() throws Exception {
		Backend.stop();
	}

	/**
	 * Returns the store's own row map, so calling put on it changes what later reads of that row
	 * return; it is null when no transfer has that id.
	 */
	static Map<String, Object> transfer(Object id) {
		return Backend.server.store.find("transfers", "id", id);
	}

	/**
	 * Stored numbers may come back as strings or doubles, so the value is parsed from its text and
	 * rounded; for example, "9000.0" gives 9000.
	 */
	static long lv(Object o) {
		return Math.round(Double.parseDouble(String.valueOf(o)));
	}

	/** the Creditor screen with the given tab loaded with n rows */
	static ListView tab(CreditorActivity c, int page, int n) {
		// Pager lists are looked up at index page + 1, so tab 0 is list 1. Waiting for the exact
		// count avoids reading a list that is still loading or still holds old rows.
		assertTrue(Backend.waitFor(() -> list(c.findViewById(R.id.pager), page + 1) != null && list(c.findViewById(R.id.pager), page + 1).getCount() == n));
		return list(c.findViewById(R.id.pager), page + 1);
	}

	static <T extends Activity> T open(ListView l, CreditorActivity c, int pos) {
		l.performItemClick(null, pos, pos);
		return Backend.next(c);
	}

	/**
	 * Always sells invest 2 in bid 3 with 10000 still to collect, so 10000 is the price limit the
	 * server checks.
	 */
	CreditorTransferActivity sellForm(String price, String period, String assignee, String pwd) {
		return fill(Robolectric.buildActivity(CreditorTransferActivity.class,
				new Intent().putExtra("bid_id", 3L).putExtra("id", 2L).putExtra("collectCapital", 10000.0)).setup().get(), price, period, assignee, pwd);
	}

	static CreditorTransferActivity fill(CreditorTransferActivity a, String price, String period, String assignee, String pwd) {
		((EditText) a.findViewById(R.id.ct_price)).setText(price);
		((EditText) a.findViewById(R.id.ct_period)).setText(period);
		((EditText) a.findViewById(R.id.ct_assignee)).setText(assignee);
		((EditText) a.findViewById(R.id.ct_reason)).setText("急需资金");
		((EditText) a.findViewById(R.id.ct_pwd)).setText(pwd);
		// The reason is fixed and the click submits at once: field checks toast synchronously,
		// while server answers need a wait.
		a.findViewById(R.id.ct_btn).performClick();
		return a;
	}

	@Test
	public void sellACreditorRightAndSeeItListed() throws Exception {
		Backend.login("test01", "123456");
		// Transfer 20 already covers invest 2; setting it to status 3 frees the right to be sold
		// again, which otherwise is refused with 该债权已在转让中, as in the next test.
		transfer(20).put("status", 3);
		CollectingBillActivity bills = Robolectric.buildActivity(CollectingBillActivity.class).setup().get();
		// The main looper is advanced 600 ms before the bill list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ListView lb = list(bills.findViewById(R.id.lv_collecting), 0);
		assertTrue(Backend.waitFor(() -> lb.getAdapter() != null && lb.getAdapter().getCount() > 0));
		lb.getAdapter().getView(0, null, lb).findViewById(R.id.collecting_bill_text).performClick();
		CreditorTransferActivity a = fill(Backend.next(bills), "9000", "3", "", "123456");
		assertEquals("J3", text(a, R.id.ct_bid));
		assertTrue(Backend.waitFor(a::isFinishing));
		assertEquals("债权转让发布成功", ShadowToast.getTextOfLatestToast());
		// The new transfer has id 22, status 1, invest 2 as its source and the 9000 asking price.
		Map<String, Object> t = transfer(22);
		assertEquals(1, lv(t.get("status")));
		assertEquals(2, lv(t.get("invest_id")));
		assertEquals(9000, lv(t.get("transfer_price")));
		CreditorActivity c = Robolectric.buildActivity(CreditorActivity.class).setup().get();
		// The seller's tab now has three rows, with the new listing first.
		ListView l = tab(c, 0, 3);
		assertTrue(row(l, 0).contains("房屋出租经营借款债权转让 - "));
		assertTrue(row(l, 0).contains("J3"));
		assertTrue(row(l, 1).contains("审核未通过"));
		assertTrue(row(l, 2).contains("转让失败"));
		TransferInfo3Activity info = open(l, c, 0);
		assertTrue(Backend.waitFor(() -> text(info, R.id.transfer_info_title).contains("房屋出租经营借款债权转让")));
	}

	@Test
	public void sellingChecksItsFields() throws Exception {
		Backend.login("test01", "123456");
		// Each call changes one input at a time, so each toast names a single check: the local
		// ones first, then the server ones.
		sellForm("", "3", "", "123456");
		assertEquals("请输入正确的转让底价和转让期限", ShadowToast.getTextOfLatestToast());
		sellForm("9000", "3", "", "");
		assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
		sellForm("9000", "3", "", "123456");
		assertTrue(Backend.waitFor(() -> "该债权已在转让中".equals(ShadowToast.getTextOfLatestToast())));
		// Clearing the in-progress block lets the password check be reached.
		transfer(20).put("status", 3);
		sellForm("9000", "3", "", "654321");
		assertTrue(Backend.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
		sellForm("9000", "3", "nobody", "123456");
		assertTrue(Backend.waitFor(() -> "定向转让的用户不存在".equals(ShadowToast.getTextOfLatestToast())));
		sellForm("90000", "3", "", "123456");
		assertTrue(Backend.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("转让底价不能高于待收金额")));
		// None of the refused attempts may leave a transfer behind.
		assertEquals(null, transfer(22));
	}

	@Test
	public void statusScreensShowTheTransferAndTheBill() throws Exception {
		Backend.login("test01", "123456");
		MainActivity3 main = mine();
		main.findViewById(R.id.personal_zhaiquan).performClick();
		CreditorActivity c = Backend.next(main);
		ListView l = tab(c, 0, 2);
		CreditorStatusNoPassActivity np = open(l, c, 0);
		assertTrue(Backend.waitFor(() -> text(np, R.id.creditor_status_nopassReason).equals("转让价格不符合规定")));
		np.findViewById(R.id.creditor_stutus_transfer_details).performClick();
		CreditorTransferDetailsActivity d = Backend.next(np);
		assertTrue(Backend.waitFor(() -> text(d, R.id.creditor_transfer_transferTitle).equals("个人消费借款债权转让 - J4")));
		np.findViewById(R.id.creditor_status_bil_details).performClick();
		TransferBorrowerDetailsActivity b = Backend.next(np);
		assertTrue(Backend.waitFor(() -> text(b, R.id.transfer_borrower_details_borrowid).equals("J4")));
		assertEquals("0.0元", text(b, R.id.transfer_borrower_details_surplusAmount));
		// Changing the two stored statuses changes the row labels and which status screen each row
		// opens, as the fresh CreditorActivity below shows.
		transfer(21).put("status", 0);
		transfer(20).put("status", 2);
		CreditorActivity c2 = Robolectric.buildActivity(CreditorActivity.class).setup().get();
		ListView l2 = tab(c2, 0, 2);
		assertTrue(row(l2, 0).contains("审核中") && row(l2, 1).contains("竞拍成功"));
		assertTrue(open(l2, c2, 0) instanceof CreditorStatusVerifyActivity);
		assertTrue(open(l2, c2, 1) instanceof CreditorStatusConfirmedActivity);
	}

	@Test
	public void assigneeAcceptsADirectedTransfer() throws Exception {
		Backend.login("licai04", "123456");
		// User 4 is licai04; the balance is raised so the purchase can be paid.
		Backend.server.store.find("users", "id", 4).put("availableBalance", 20000.0);
		CreditorActivity c = Robolectric.buildActivity(CreditorActivity.class).setup().get();
		// Tab 1 lists the transfers directed at the logged-in user.
		ListView l = tab(c, 1, 1);
		assertTrue(row(l, 0).contains("房屋出租经营借款定向转让 - "));
		AssigneeStatusTransferActivity a = open(l, c, 0);
		a.findViewById(R.id.assignee_status_accept).performClick();
		Backend.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// After confirming, the accept path starts another activity; Backend.pay works its web
		// view and returns page text that must contain 成功.
		assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertTrue(Backend.pay(a, R.id.mainWebview).contains("成功"));
		// A paid directed transfer ends with status 2 and buyer 4.
		assertEquals(2, lv(transfer(20).get("status")));
		assertEquals(4, lv(transfer(20).get("buyer_id")));
		CreditorActivity c2 = Robolectric.buildActivity(CreditorActivity.class).setup().get();
		ListView l2 = tab(c2, 1, 1);
		CreditorTransferDetailsActivity d = open(l2, c2, 0);
		assertTrue(Backend.waitFor(() -> text(d, R.id.creditor_transfer_transfer_er).equals("licai04")));
		assertTrue(text(d, R.id.creditor_transfer_receiveCorpus).contains("10,000"));
	}

	@Test
	public void assigneeRefusesADirectedTransfer() throws Exception {
		Backend.login("licai04", "123456");
		// sign carries the transfer id as text, here transfer 20 from test01.
		AssigneeStatusTransferActivity a = Robolectric.buildActivity(AssigneeStatusTransferActivity.class,
				new Intent().putExtra("sign", "20").putExtra("name", "test01").putExtra("max_price", "9900").putExtra("transfer_price", "9900")).setup().get();
		a.findViewById(R.id.assignee_status_refuse).performClick();
		Backend.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(Backend.waitFor(a::isFinishing));
		assertEquals("已拒绝该定向转让", ShadowToast.getTextOfLatestToast());
		// Refusal closes the screen and sets the transfer to status 3.
		assertEquals(3, lv(transfer(20).get("status")));
	}
}
