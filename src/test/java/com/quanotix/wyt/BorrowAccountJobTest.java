package com.quanotix.wyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.activitya.AuditBidActivity;
import com.quanotix.activitya.CheckInfoActivity;
import com.quanotix.activitya.SuccessBidActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import server.Store;

/** Jobs E35, E36: the borrower hub and repaying a bill through the depository. */
@RunWith(RobolectricTestRunner.class)
public class BorrowAccountJobTest {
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
	public void hubOpensEachBorrowerScreen() {
		BorrowBill3Activity hub = Robolectric.buildActivity(BorrowBill3Activity.class).setup().get();
		int[] ids = { R.id.borrow_layout1, R.id.borrow_layout2, R.id.borrow_layout3, R.id.borrow_layout4, R.id.borrow_layout7, R.id.borrow_layout8 };
		Class<?>[] want = { BorrowListActivity.class, CheckInfoActivity.class, AuditBidActivity.class, SuccessBidActivity.class, RetundCalendarActivity.class,
				BorrowActivity.class };
		for (int i = 0; i < ids.length; i++) {
			hub.findViewById(ids[i]).performClick();
			assertEquals(want[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void repayTheCurrentBill() throws Exception {
		store.find("users", "username", "jiekuan01").put("availableBalance", 5000.0);
		BorrowBill3Activity hub = Robolectric.buildActivity(BorrowBill3Activity.class).setup().get();
		hub.findViewById(R.id.borrow_layout1).performClick();
		BorrowListActivity list = Backend.next(hub);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.bank_refresh)).getRefreshableView();
		assertTrue(Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
		lv.performItemClick(null, 0, 0);
		BorrowDetailsActivity d = Backend.next(list);
		TextView bt = (TextView) d.findViewById(R.id.borrow_bt);
		assertTrue(Backend.waitFor(() -> "还款申请".equals(bt.getText().toString())));
		bt.performClick();
		assertTrue(Backend.waitFor(() -> "还 款".equals(bt.getText().toString())));
		bt.performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null));
		assertTrue(complete(shadowOf(d).getNextStartedActivity()).contains("还款成功"));
		Map<String, Object> bill = store.where("bills", "user_id", 3L).stream().filter(b -> ((Number) b.get("status")).intValue() == 0).findFirst().orElse(null);
		assertTrue(bill != null);
	}

	/** Acts as the browser on the depository form: posts it to the stand-in and returns its result page. */
	static String complete(Intent web) throws Exception {
		String html = web.getStringExtra(web.hasExtra("htmlStr") ? "htmlStr" : "htmlParam");
		Matcher a = Pattern.compile("action='([^']*)'").matcher(html);
		assertTrue(html, a.find());
		HttpURLConnection c = (HttpURLConnection) new URL(DataHandler.DOMAIN + a.group(1)).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(new byte[0]);
		}
		try (InputStream i = c.getInputStream()) {
			return new String(i.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
