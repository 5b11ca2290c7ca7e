package com.quanotix.wyt;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.activitya.*;

@RunWith(RobolectricTestRunner.class)
public class LenderExploreTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	void show(Class<? extends Activity> c, String... extras) {
		try {
			Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
			for (int k = 0; k + 1 < extras.length; k += 2)
				i.putExtra(extras[k], extras[k + 1]);
			Activity a = Robolectric.buildActivity(c, i).setup().get();
			long e = System.currentTimeMillis() + 1500; Backend.waitFor(() -> System.currentTimeMillis() > e);
			System.out.println("=== " + c.getSimpleName() + ": " + String.join(" | ", texts(a.getWindow().getDecorView())) + "\n  toast: " + ShadowToast.getTextOfLatestToast());
		} catch (Throwable t) {
			System.out.println("=== " + c.getSimpleName() + " FAILED");
			t.printStackTrace(System.out);
		}
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.err;
		show(BankingAccountActivity.class);
		show(BankingListActivity.class);
		show(BankingDetailsActivity.class, "billId", "1", "periods", "1", "sumPeriods", "3");
		show(CurrentBillActivity.class, "billId", "1");
		show(CurrentBorrowDetail.class, "billId", "1", "bidNo", "X");
		show(HistoryRepaymentActivity.class, "billId", "1");
		show(FinancialBillsActivity.class);
		show(FinancialBillDetailActivity.class, "billId", "1");
		show(BankingParticularsActivity.class, "billId", "1");
		show(BidRecordsActivity.class);
		show(BidRecords3Activity.class);
		show(WaitFullBidActivity.class);
		show(CollectingBillActivity.class);
		show(CompleteBillActivity.class);
		show(FinancialManagementActivity.class);
		show(ReturnCalendarActivity.class);
		show(RobotBidActivity.class);
		show(FinancialStatisticalActivity.class);
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
