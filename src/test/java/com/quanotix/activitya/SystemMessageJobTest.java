/*
 * Checks system messages and internal mail under Robolectric with a logged-in backend, asserting
 * on list rows and directly on rows of the backend's store. The store helpers read a row's
 * read_status by id and a user's rows by user_id, so each step is checked against the data and not
 * only the screen. clickRow and editAll drive the lists: clickRow opens a row by its title, and
 * editAll selects every row in edit mode and applies a mark or a confirmed delete. The tests cover
 * the message detail with paging and delete, bulk marking, inbox replies, and sending with
 * validation.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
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
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quanotix.Backend;
import com.quanotix.entity.BorrowQuestionRecord;
import com.quanotix.wyt.R;

import server.Store;

/** System messages from the personal centre: read, unread, delete; internal mail: inbox, details, replies and sending. */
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
		// The value is turned into a string with String.valueOf, so a stored status can be
		// compared with the string literals used in the tests.
		return String.valueOf(store().find(table, "id", id).get("read_status"));
	}

	static List<Map<String, Object>> mine(String table, int uid) {
		// Returns the rows of the table whose user_id equals uid, read straight from the store.
		return store().where(table, "user_id", uid);
	}

	static List<String> rows(Activity a) {
		return Backend.texts(list(a));
	}

	static void clickRow(Activity a, String title) {
		ListView lv = list(a);
		// The loop index serves as both adapter position and child index, and these agree only
		// while the list shows from its first row with every row laid out; a title that is not
		// found ends in an AssertionError listing the rows.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (Backend.texts(lv.getChildAt(i)).contains(title)) {
				lv.performItemClick(lv.getChildAt(i), i, lv.getAdapter().getItemId(i));
				return;
			}
		throw new AssertionError(title + " not in " + rows(a));
	}

	/** edit mode, check all, then the action-sheet button or the confirmed delete */
	static void editAll(Activity a, int action) {
		// Edit mode has to be on before checkAll is used, and checking it selects every row.
		a.findViewById(R.id.edit).performClick();
		((CheckBox) a.findViewById(R.id.checkAll)).setChecked(true);
		if (action == R.id.delete) {
			a.findViewById(R.id.delete).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			// A confirmation dialog is answered through its R.id.login button when it has one;
			// otherwise the click on delete stands alone.
			if (d.findViewById(R.id.login) != null) d.findViewById(R.id.login).performClick();
			return;
		}
		a.findViewById(R.id.flag).performClick();
		// The flag button opens an action sheet, and the action id picks its button.
		ShadowDialog.getLatestDialog().findViewById(action).performClick();
	}

	@Test
	public void centreOpensMessagesAndTheDetailReadsAndDeletes() {
		MainActivity3 main = Backend.mine();
		main.findViewById(R.id.center_mail).performClick();
		SystemMessage sys = Backend.next(main);
		assertTrue(Backend.waitFor(() -> rows(sys).contains("提现成功")));
		// A message that is not among this user's does not appear in the list.
		assertFalse(rows(sys).contains("还款提醒"));
		clickRow(sys, "出借成功");
		// Opening a row marks message 1 read in the store.
		assertTrue(Backend.waitFor(() -> "已读".equals(status("sysmsgs", 1))));
		SysMsgDetail det = Backend.next(sys);
		assertEquals("出借成功", text(det, R.id.title));
		det.findViewById(R.id.up).performClick();
		// Going up from the first message shows an alert instead of another message.
		assertEquals("已经是第一条记录了！", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		det.findViewById(R.id.down).performClick();
		assertEquals("回款到账", text(det, R.id.title));
		det.findViewById(R.id.delete).performClick();
		assertTrue(Backend.waitFor(() -> "提现成功".equals(text(det, R.id.title))));
		// Deleting in the detail removes message 2 from the store and moves on to the next
		// message.
		assertNull(store().find("sysmsgs", "id", 2));
		det.onBackPressed();
		// Robolectric does not carry a result between activities built on their own, so the
		// detail's code and intent are handed to the list by hand, paired with the intent the list
		// started for a result.
		shadowOf(sys).receiveResult(shadowOf(sys).getNextStartedActivityForResult().intent, shadowOf(det).getResultCode(), shadowOf(det).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(rows(sys).contains("回款到账"));
		// Two of this user's messages remain, so the user began with three and the detail removed
		// one.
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
		// Message 4 keeps its status, so marking touches only this user's messages.
		assertEquals("未读", status("sysmsgs", 4));
		editAll(sys, R.id.delete);
		assertTrue(Backend.waitFor(() -> mine("sysmsgs", 1).isEmpty() && list(sys).getAdapter().getCount() == 0));
		// Deleting everything empties this user's messages while two rows of other users stay in
		// the table.
		assertEquals(2, store().table("sysmsgs").size());
	}

	@Test
	public void inboxOpensAMailRepliesToItsSenderAndDeletesIt() {
		InnerMessage menu = Robolectric.buildActivity(InnerMessage.class).setup().get();
		ListView menuList = (ListView) menu.findViewById(R.id.menu_list);
		// Menu row 1 opens the inbox.
		menuList.performItemClick(menuList.getChildAt(1), 1, 1);
		InMailBoxActicity box = Backend.next(menu);
		assertTrue(Backend.waitFor(() -> rows(box).contains("感谢出借") && rows(box).contains("债权转让咨询")));
		clickRow(box, "感谢出借");
		// Opening mail 11 marks it read in the store.
		assertTrue(Backend.waitFor(() -> "已读".equals(status("mails", 11))));
		ReceivedMailDetail det = Backend.next(box);
		assertEquals("感谢出借", text(det, R.id.title));
		assertTrue(text(det, R.id.sender).contains("jiekuan01"));
		// This button opens the reply screen for the mail shown.
		det.findViewById(R.id.arrow_back).performClick();
		ReplyGenerMail reply = Backend.next(det);
		assertEquals("回复：感谢出借", text(reply, R.id.title));
		reply.findViewById(R.id.bn_ok).performClick();
		// An empty reply is refused with a toast.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.content)).setText("不客气，祝顺利。");
		reply.findViewById(R.id.bn_ok).performClick();
		// The reply reaches the original sender, user 3, whose mail count rises to two, with the
		// replier as sender_name.
		assertTrue(Backend.waitFor(() -> mine("mails", 3).size() == 2));
		assertTrue(mine("mails", 3).stream().anyMatch(m -> "回复：感谢出借".equals(m.get("title")) && "test01".equals(m.get("sender_name"))));
		det.findViewById(R.id.delete).performClick();
		// Deleting from the detail removes mail 11 from the store.
		assertTrue(Backend.waitFor(() -> store().find("mails", "id", 11) == null));
	}

	@Test
	public void inboxEditModeMarksAndDeletes() {
		InMailBoxActicity box = Robolectric.buildActivity(InMailBoxActicity.class).setup().get();
		assertTrue(Backend.waitFor(() -> rows(box).contains("感谢出借")));
		editAll(box, R.id.action_mark_readed);
		assertTrue(Backend.waitFor(() -> "已读".equals(status("mails", 11))));
		// Marking mail leaves system message 1 unread, so marking in one table does not touch the
		// other.
		assertEquals("未读", status("sysmsgs", 1));
		editAll(box, R.id.action_mark_unread);
		assertTrue(Backend.waitFor(() -> "未读".equals(status("mails", 12))));
		editAll(box, R.id.delete);
		assertTrue(Backend.waitFor(() -> mine("mails", 1).isEmpty() && list(box).getAdapter().getCount() == 0));
	}

	@Test
	public void sendingNeedsEveryFieldAndAKnownReceiver() {
		SendMsgToActivity send = Robolectric.buildActivity(SendMsgToActivity.class).setup().get();
		send.findViewById(R.id.bn_ok).performClick();
		// With every field empty, the receiver is the first field checked.
		assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.tar_name)).setText("nobody");
		((EditText) send.findViewById(R.id.title)).setText("你好");
		((EditText) send.findViewById(R.id.content)).setText("请问借款进度如何？");
		send.findViewById(R.id.bn_ok).performClick();
		// An unknown receiver is refused by the backend, so the test waits for the toast.
		assertTrue(Backend.waitFor(() -> "收件人不存在".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) send.findViewById(R.id.tar_name)).setText("licai04");
		send.findViewById(R.id.bn_ok).performClick();
		// The known receiver's mail count goes from zero to one, with the content as typed.
		assertTrue(Backend.waitFor(() -> mine("mails", 4).size() == 1));
		assertEquals("请问借款进度如何？", mine("mails", 4).get(0).get("content"));
		send.findViewById(R.id.add_tar).performClick();
		Intent pick = shadowOf(send).getNextStartedActivity();
		assertEquals(MyfocusedActivity.class.getName(), pick.getComponent().getClassName());
		// The picker's "choose" extra fills the receiver field.
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choose", "jiekuan01"));
		assertEquals("jiekuan01", ((EditText) send.findViewById(R.id.tar_name)).getText().toString());
	}

	@Test
	public void aBorrowerAndAQuestionerGetMailFromTheirScreens() {
		SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class,
				new Intent().putExtra("receiverName", "jiekuan01")).setup().get();
		// The receiverName extra fills the receiver field at start.
		assertEquals("jiekuan01", text(send, R.id.tar_name));
		((EditText) send.findViewById(R.id.title)).setText("借款咨询");
		((EditText) send.findViewById(R.id.content)).setText("还款来源是什么？");
		send.findViewById(R.id.bn_ok).performClick();
		assertTrue(Backend.waitFor(() -> mine("mails", 3).size() == 2));
		// A record with only a title and a name is enough for the reply screen, which sends the
		// reply to that name.
		BorrowQuestionRecord q = new BorrowQuestionRecord();
		q.setTitle("借款用途");
		q.setName("licai04");
		ReplyBorrowQuestionActivity rq = Robolectric.buildActivity(ReplyBorrowQuestionActivity.class,
				new Intent().putExtra("beanSouMsg", q)).setup().get();
		((EditText) rq.findViewById(R.id.content)).setText("用于经营周转。");
		rq.findViewById(R.id.bn_ok).performClick();
		assertTrue(Backend.waitFor(() -> mine("mails", 4).size() == 1));
		// The reply's title is the question's title with the 回复： prefix.
		assertEquals("回复：借款用途", mine("mails", 4).get(0).get("title"));
	}
}
