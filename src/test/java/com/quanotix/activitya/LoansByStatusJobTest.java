/*
 * Checks the borrower jiekuan01's loan lists for each status, with Backend.open building each
 * screen and waiting for a given title. Store rows are changed first, so bid 5 counts as under
 * review with one unsubmitted and one failed audit.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quanotix.Backend;
import com.quanotix.wyt.InvestDetails3Activity;
import com.quanotix.wyt.R;

import server.Store;

/** The borrower's own loans by status (under review, tendering, repaying, completed). */
@RunWith(RobolectricTestRunner.class)
public class LoansByStatusJobTest {
	Store store;

	@Before
	public void setUp() throws Exception {
		store = Backend.start().store;
		Backend.login("jiekuan01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void loansListedByStatus() {
		// Status 1 puts bid 5 under review, and the two audit changes give its row the counts
		// asserted below.
		store.find("bids", "id", 5L).put("status", 1);
		store.find("user_audits", "id", 2).put("status", 0);
		store.find("user_audits", "id", 3).put("status", 4);
		Activity audit = open(AuditBidActivity.class, "30天短期借款 - ");
		assertTrue(line(audit).contains("J5|未提交：|1|未通过：|1|"));
		ListView lv = (ListView) audit.findViewById(R.id.lv_audit_bid);
		// Position 1 must open bid 5's details.
		lv.performItemClick(null, 1, 1);
		Intent it = shadowOf(audit).getNextStartedActivity();
		assertEquals(InvestDetails3Activity.class.getName(), it.getComponent().getClassName());
		assertEquals("5", it.getStringExtra("borrowId"));
		Activity call = open(CallBidActivity.class, "短期资金周转借款 - ");
		// Bid 5's title must have left the tendering list now that the bid is under review.
		assertTrue(!Backend.texts(call.getWindow().getDecorView()).contains("30天短期借款 - "));
		open(PayBidActivity.class, "房屋出租经营借款");
		open(SuccessBidActivity.class, "个人消费借款 - ");
	}
}
