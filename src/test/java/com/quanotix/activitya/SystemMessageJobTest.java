package com.quanotix.activitya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.wyt.R;
import com.quanotix.wyt.PushMessageJobTest;

import server.Store;

/** G52: system messages from the personal centre: read, unread, delete. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	static Store store() {
		return Backend.server.store;
	}

	static String status(String table, int id) {
		return String.valueOf(store().find(table, "id", id).get("read_status"));
	}

	static List<Map<String, Object>> mine(String table, int uid) {
		return store().where(table, "user_id", uid);
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.xlist)).getRefreshableView();
	}

	static List<String> rows(Activity a) {
		return PushMessageJobTest.texts(list(a));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void clickRow(Activity a, String title) {
		ListView lv = list(a);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (PushMessageJobTest.texts(lv.getChildAt(i)).contains(title)) {
				lv.performItemClick(lv.getChildAt(i), i, lv.getAdapter().getItemId(i));
				return;
			}
		throw new AssertionError(title + " not in " + rows(a));
	}

	/** edit mode, check all, then the action-sheet button or the confirmed delete */
	static void editAll(Activity a, int action) {
		a.findViewById(R.id.edit).performClick();
		((CheckBox) a.findViewById(R.id.checkAll)).setChecked(true);
		if (action == R.id.delete) {
			a.findViewById(R.id.delete).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d.findViewById(R.id.login) != null) d.findViewById(R.id.login).performClick();
			return;
		}
		a.findViewById(R.id.flag).performClick();
		ShadowDialog.getLatestDialog().findViewById(action).performClick();
	}

	@Test
	public void centreOpensMessagesAndTheDetailReadsAndDeletes() {
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		main.findViewById(R.id.main3_tab_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.center_mail).performClick();
		SystemMessage sys = Backend.next(main);
		assertTrue(Backend.waitFor(() -> rows(sys).contains("提现成功")));
		assertFalse(rows(sys).contains("还款提醒"));
		clickRow(sys, "出借成功");
		assertTrue(Backend.waitFor(() -> "已读".equals(status("sysmsgs", 1))));
		SysMsgDetail det = Backend.next(sys);
		assertEquals("出借成功", text(det, R.id.title));
		det.findViewById(R.id.up).performClick();
		assertEquals("已经是第一条记录了！", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		det.findViewById(R.id.down).performClick();
		assertEquals("回款到账", text(det, R.id.title));
		det.findViewById(R.id.delete).performClick();
		assertTrue(Backend.waitFor(() -> "提现成功".equals(text(det, R.id.title))));
		assertNull(store().find("sysmsgs", "id", 2));
		det.onBackPressed();
		shadowOf(sys).receiveResult(shadowOf(sys).getNextStartedActivityForResult().intent, shadowOf(det).getResultCode(), shadowOf(det).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rows(sys).contains("回款到账"));
		assertEquals(2, mine("sysmsgs", 1).size());
	}

	@Test
	public void editModeMarksUnreadThenReadAndDeletesTheSelected() {
		SystemMessage sys = Robolectric.buildActivity(SystemMessage.class).setup().get();
		assertTrue(Backend.waitFor(() -> rows(sys).contains("提现成功")));
		editAll(sys, R.id.action_mark_unread);
		assertTrue(Backend.waitFor(() -> mine("sysmsgs", 1).stream().allMatch(m -> "未读".equals(m.get("read_status")))));
		editAll(sys, R.id.action_mark_readed);
		assertTrue(Backend.waitFor(() -> mine("sysmsgs", 1).stream().allMatch(m -> "已读".equals(m.get("read_status")))));
		assertEquals("未读", status("sysmsgs", 4));
		editAll(sys, R.id.delete);
		assertTrue(Backend.waitFor(() -> mine("sysmsgs", 1).isEmpty() && list(sys).getAdapter().getCount() == 0));
		assertEquals(2, store().table("sysmsgs").size());
	}
}
