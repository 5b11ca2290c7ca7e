/*
 * Robolectric tests drive a loan's detail screens against Backend, which every test starts, logs
 * in to and stops. The newer screen is opened through details(), which waits until the loan's
 * title has loaded. Each click's follow-on screen is taken with Backend.next, and its content is
 * checked against rows in Backend.server.store. The older screen is used for collecting,
 * following, the borrower's page, reporting and mailing, and each of these writes is confirmed in
 * the store. Screen data arrives asynchronously, so most checks poll through Backend.waitFor
 * instead of asserting at once.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.activitya.AuditAttachmentActivity;
import com.quanotix.activitya.AuditSubjectsActivity;
import com.quanotix.activitya.BorrowQuestionActivity;
import com.quanotix.activitya.BorrowerInfoActivity;
import com.quanotix.activitya.BorrowerRecordBidActivity;
import com.quanotix.activitya.CertificatePreviewActivity;
import com.quanotix.activitya.InvestDetailsActivity;
import com.quanotix.activitya.InvestReportActivity;
import com.quanotix.activitya.SendMessageActivity;

/** A loan's details (newer and older screen) and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class InvestDetailsJobTest {
	@Before
	public void setUp() throws Exception {
		// Every test in this class needs a logged-in user, so the login is done here after the
		// backend is running, and not inside each test.
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		// Stopping the backend after each test brackets the start in setUp, so the store writes
		// made by one test are not left in place for the next.
		Backend.stop();
	}

	@Test
	public void detailsOfARepayingLoanAndTheirScreens() {
		// Loan 3 must have the title asserted below, and the two extras are passed as the loan
		// list passes them.
		InvestDetails3Activity det = details("3", "4");
		assertEquals("J3 房屋出租经营借款", text(det, R.id.invest_details_title));

		det.findViewById(R.id.invest_audit_subjects).performClick();
		AuditSubjectsActivity subjects = Backend.next(det);
		ListView list = (ListView) subjects.findViewById(R.id.inves_audit_subject_list);
		// The expected count of 4 also sets the preview's denominator, which is why the preview
		// below reads "n/4".
		assertEquals(4, list.getAdapter().getCount());
		// Adapter position 1 is the second subject, so the preview opens on "2/4" because it
		// counts from 1; the icon click then moves it to "3/4".
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		CertificatePreviewActivity preview = Backend.next(subjects);
		assertEquals("2/4", text(preview, R.id.webview_text));
		preview.findViewById(R.id.webview_icon2).performClick();
		assertEquals("3/4", text(preview, R.id.webview_text));

		det.findViewById(R.id.invest_audit_attachment).performClick();
		AuditAttachmentActivity files = Backend.next(det);
		assertTrue(texts(files.getWindow().getDecorView()).contains("身份认证"));

		det.findViewById(R.id.borrower_records_bill_gz).performClick();
		assertTrue(texts(Backend.next(det).getWindow().getDecorView()).contains("贷后回访正常"));

		det.findViewById(R.id.invest_audit_refundStatus).performClick();
		Activity refund = Backend.next(det);
		assertEquals(RefundStateActivity.class, refund.getClass());
		ListView periods = (ListView) refund.findViewById(R.id.refundState_listview);
		// The list shows one row for each bill of loan 3, so its size must equal the number of
		// bill rows in the store.
		assertEquals(Backend.server.store.where("bills", "bid_id", 3).size(), periods.getAdapter().getCount());
		// the last period is not repaid yet: it shows the amount due
		Map<String, Object> end = Collections.max(Backend.server.store.where("bills", "bid_id", 3), Comparator.comparing(x -> num(x.get("repayment_time"))));
		assertEquals(String.format("%.2f元", num(end.get("repayment_corpus")) + num(end.get("repayment_interest"))), row(periods, periods.getCount() - 1).get(0));

		det.findViewById(R.id.borrower_records_bill_mc).performClick();
		BorrowerRecordBidActivity record = Backend.next(det);
		// The bid records load after the screen opens, so the test waits for the investor's name
		// before checking the amount.
		assertTrue(Backend.waitFor(() -> texts(record.getWindow().getDecorView()).contains("licai04")));
		assertTrue(texts(record.getWindow().getDecorView()).contains("20000.00"));

		det.findViewById(R.id.invest_audit_subjects_ll).performClick();
		OverdueActivity overdue = Backend.next(det);
		// The check only waits for the overdue list to get an adapter, which shows that its load
		// has finished.
		assertTrue(Backend.waitFor(() -> ((ListView) overdue.findViewById(R.id.overdue_listview)).getAdapter() != null));
	}

	@Test
	public void asksTheBorrowerAQuestion() {
		InvestDetails3Activity det = details("5", "2");
		det.findViewById(R.id.invest_details_question_mc).performClick();
		BorrowQuestionActivity q = Backend.next(det);
		q.findViewById(R.id.bn_ok).performClick();
		// Pressing OK with an empty question must be refused locally with a toast, before anything
		// is sent.
		assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
		((EditText) q.findViewById(R.id.content)).setText("借款用途能否再说明一下？");
		q.findViewById(R.id.bn_ok).performClick();
		// The question should arrive as a mail to the loan's owner, user 3, with a title built
		// from the loan's code and title.
		assertTrue(Backend.waitFor(() -> Backend.server.store.where("mails", "user_id", 3).stream()
				.anyMatch(m -> "借款用途能否再说明一下？".equals(m.get("content")) && "关于J530天短期借款的提问".equals(m.get("title")))));
	}

	@Test
	public void aLoggedOutUserIsAskedToLogIn() {
		// Clearing the user before the screen is built makes the question button treat the user as
		// logged out from the start.
		com.quanotix.BaseApplication.getInstance().clearUserInfo();
		InvestDetails3Activity det = details("5", "2");
		det.findViewById(R.id.invest_details_question_mc).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("去登录"));
		// The dialog asks the user to log in, and no screen may be started instead.
		assertEquals(null, shadowOf(det).getNextStartedActivity());
	}

	@Test
	public void olderDetailsCollectFollowReportAndMail() {
		// The older screen takes only the borrowId extra, with no status.
		Intent in = new Intent().putExtra("borrowId", "1");
		InvestDetailsActivity old = Robolectric.buildActivity(InvestDetailsActivity.class, in).setup().get();
		assertTrue(Backend.waitFor(() -> "短期资金周转借款".equals(text(old, R.id.invest_details_title))));

		old.findViewById(R.id.invest_collect).performClick();
		// Loan 1 starts out collected by user 1, so the first click removes it and shows the
		// delete toast; the second click adds it back.
		assertTrue(Backend.waitFor(() -> !collected(1) && "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		old.findViewById(R.id.invest_collect).performClick();
		assertTrue(Backend.waitFor(() -> collected(1)));

		old.findViewById(R.id.invest_detail_follow).performClick();
		assertTrue(Backend.waitFor(() -> old.getString(R.string.invest_detail_follow).equals(text(old, R.id.invest_detail_follow))));
		// Following works as a toggle. After the first click the label reads "follow" and user 1
		// has no attention rows, so that user started out following.
		assertTrue(Backend.server.store.where("attentions", "user_id", 1).isEmpty());
		old.findViewById(R.id.invest_detail_follow).performClick();
		assertTrue(Backend.waitFor(() -> old.getString(R.string.invest_detail_hasfollow).equals(text(old, R.id.invest_detail_follow))));
		// After the second click the single attention row points at user 3, the loan's owner.
		assertEquals("3", "" + Backend.server.store.where("attentions", "user_id", 1).get(0).get("attention_user_id"));

		old.findViewById(R.id.invest_details_borrowUser).performClick();
		BorrowerInfoActivity info = Backend.next(old);
		assertTrue(Backend.waitFor(() -> texts(info.getWindow().getDecorView()).contains("真实姓名：李四")));

		old.findViewById(R.id.invest_details_report).performClick();
		InvestReportActivity report = Backend.next(old);
		report.findViewById(R.id.report_btn).performClick();
		// An empty report must be refused by a toast, before anything is sent.
		assertEquals("请填写举报内容", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.report_content)).setText("借款描述与实际不符");
		report.findViewById(R.id.report_btn).performClick();
		assertTrue(Backend.waitFor(report::isFinishing));
		// The report is checked as the last complaint row, whose title combines "举报：" with the
		// loan's code and title.
		assertEquals("举报：J1短期资金周转借款", Backend.server.store.table("complaints").get(Backend.server.store.table("complaints").size() - 1).get("title"));

		old.findViewById(R.id.invest_details_mail).performClick();
		SendMessageActivity mail = Backend.next(old);
		((EditText) mail.findViewById(R.id.title)).setText("你好");
		((EditText) mail.findViewById(R.id.content)).setText("请问还款来源？");
		mail.findViewById(R.id.bn_ok).performClick();
		// The mail is checked only by its content reaching user 3.
		assertTrue(Backend.waitFor(() -> Backend.server.store.where("mails", "user_id", 3).stream().anyMatch(m -> "请问还款来源？".equals(m.get("content")))));
	}

	private static boolean collected(int bid) {
		// Both ids are turned into strings, so a bid_id stored as 1 or as "1" still matches bid 1.
		return Backend.server.store.where("attention_bids", "user_id", 1).stream().anyMatch(x -> ("" + bid).equals("" + x.get("bid_id")));
	}

	/** opens the details as the loan list does for a row */
	private static InvestDetails3Activity details(String id, String status) {
		// These extras copy what a row click in the loan list passes, so the screen loads as it
		// does in the app.
		Intent in = new Intent().putExtra("borrowId", id).putExtra("status", status);
		InvestDetails3Activity det = Robolectric.buildActivity(InvestDetails3Activity.class, in).setup().get();
		// The title starts with "J" plus the loan id once loading has finished, for example "J3"
		// for id "3"; returning before then would leave the caller an empty screen.
		assertTrue(Backend.waitFor(() -> text(det, R.id.invest_details_title).startsWith("J" + id)));
		return det;
	}
}
