package com.quanotix.activitya;

import static com.quanotix.activitya.SystemMessageJobTest.*;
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
import android.widget.ListView;

import com.quanotix.Backend;
import com.quanotix.entity.BorrowQuestionRecord;
import com.quanotix.wyt.R;

/** G53: internal mail: inbox, mail details, replies and sending. */
@RunWith(RobolectricTestRunner.class)
public class InMailJobTest {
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
	public void inboxOpensAMailRepliesToItsSenderAndDeletesIt() {
		InnerMessage menu = Robolectric.buildActivity(InnerMessage.class).setup().get();
		ListView menuList = (ListView) menu.findViewById(R.id.menu_list);
		menuList.performItemClick(menuList.getChildAt(1), 1, 1);
		InMailBoxActicity box = Backend.next(menu);
		assertTrue(Backend.waitFor(() -> rows(box).contains("感谢出借") && rows(box).contains("债权转让咨询")));
		clickRow(box, "感谢出借");
		assertTrue(Backend.waitFor(() -> "已读".equals(status("mails", 1))));
		ReceivedMailDetail det = Backend.next(box);
		assertEquals("感谢出借", text(det, R.id.title));
		assertTrue(text(det, R.id.sender).contains("jiekuan01"));
		det.findViewById(R.id.arrow_back).performClick();
		ReplyGenerMail reply = Backend.next(det);
		assertEquals("回复：感谢出借", text(reply, R.id.title));
		reply.findViewById(R.id.bn_ok).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.content)).setText("不客气，祝顺利。");
		reply.findViewById(R.id.bn_ok).performClick();
		assertTrue(Backend.waitFor(() -> mine("mails", 3).size() == 2));
		assertTrue(mine("mails", 3).stream().anyMatch(m -> "回复：感谢出借".equals(m.get("title")) && "test01".equals(m.get("sender_name"))));
		det.findViewById(R.id.delete).performClick();
		assertTrue(Backend.waitFor(() -> store().find("mails", "id", 1) == null));
	}

	@Test
	public void inboxEditModeMarksAndDeletes() {
		InMailBoxActicity box = Robolectric.buildActivity(InMailBoxActicity.class).setup().get();
		assertTrue(Backend.waitFor(() -> rows(box).contains("感谢出借")));
		editAll(box, R.id.action_mark_readed);
		assertTrue(Backend.waitFor(() -> "已读".equals(status("mails", 1))));
		editAll(box, R.id.action_mark_unread);
		assertTrue(Backend.waitFor(() -> "未读".equals(status("mails", 2))));
		editAll(box, R.id.delete);
		assertTrue(Backend.waitFor(() -> mine("mails", 1).isEmpty() && list(box).getAdapter().getCount() == 0));
	}

	@Test
	public void sendingNeedsEveryFieldAndAKnownReceiver() {
		SendMsgToActivity send = Robolectric.buildActivity(SendMsgToActivity.class).setup().get();
		send.findViewById(R.id.bn_ok).performClick();
		assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.tar_name)).setText("nobody");
		((EditText) send.findViewById(R.id.title)).setText("你好");
		((EditText) send.findViewById(R.id.content)).setText("请问借款进度如何？");
		send.findViewById(R.id.bn_ok).performClick();
		assertTrue(Backend.waitFor(() -> "收件人不存在".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) send.findViewById(R.id.tar_name)).setText("licai04");
		send.findViewById(R.id.bn_ok).performClick();
		assertTrue(Backend.waitFor(() -> mine("mails", 4).size() == 1));
		assertEquals("请问借款进度如何？", mine("mails", 4).get(0).get("content"));
		send.findViewById(R.id.add_tar).performClick();
		Intent pick = shadowOf(send).getNextStartedActivity();
		assertEquals(MyfocusedActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("choose", "jiekuan01"));
		assertEquals("jiekuan01", ((EditText) send.findViewById(R.id.tar_name)).getText().toString());
	}

	@Test
	public void aBorrowerAndAQuestionerGetMailFromTheirScreens() {
		SendMessageActivity send = Robolectric.buildActivity(SendMessageActivity.class,
				new Intent().putExtra("receiverName", "jiekuan01")).setup().get();
		assertEquals("jiekuan01", text(send, R.id.tar_name));
		((EditText) send.findViewById(R.id.title)).setText("借款咨询");
		((EditText) send.findViewById(R.id.content)).setText("还款来源是什么？");
		send.findViewById(R.id.bn_ok).performClick();
		assertTrue(Backend.waitFor(() -> mine("mails", 3).size() == 2));
		BorrowQuestionRecord q = new BorrowQuestionRecord();
		q.setTitle("借款用途");
		q.setName("licai04");
		ReplyBorrowQuestionActivity rq = Robolectric.buildActivity(ReplyBorrowQuestionActivity.class,
				new Intent().putExtra("beanSouMsg", q)).setup().get();
		((EditText) rq.findViewById(R.id.content)).setText("用于经营周转。");
		rq.findViewById(R.id.bn_ok).performClick();
		assertTrue(Backend.waitFor(() -> mine("mails", 4).size() == 1));
		assertEquals("回复：借款用途", mine("mails", 4).get(0).get("title"));
	}
}
