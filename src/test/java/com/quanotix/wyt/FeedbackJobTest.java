/*
 * Robolectric tests of the dispute form. Each test logs in as test01, starts Backend and builds
 * the form screen. Helpers fill the title and content, wait for a given toast, attach a picture
 * through the picker dialog and a faked activity result, and read the complaints table from the
 * Backend store. A successful submission is checked both by its toast and by the row appended to
 * complaints, including its imgs list and the files map. Failed validations and a logged-out user
 * must leave the table unchanged.
 */
package com.quanotix.wyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.MainActivity3;

/** Online dispute / feedback: the form with up to four uploaded pictures, op 178. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
	/**
	 * The screen under test. setUp builds it directly, and disputeWithTwoPicturesIsStored replaces
	 * it with the instance opened from the main screen.
	 */
	UserSuggestionsActivity a;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
		a = Robolectric.buildActivity(UserSuggestionsActivity.class, new Intent(BaseApplication.getInstance(), UserSuggestionsActivity.class)).setup().get();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	void fill(String title, String content) {
		((EditText) a.findViewById(R.id.userSuggestion_title)).setText(title);
		((EditText) a.findViewById(R.id.userSuggestion_content)).setText(content);
	}

	boolean toast(String s) {
		// Returns whatever Backend.waitFor reports for the latest toast text becoming equal to s.
		return Backend.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Writes a 4x4 PNG into the cache dir, named after the slot id so each slot gets its own file.
	 * It then clicks the slot, chooses pick in the dialog, checks that an ACTION_PICK request was
	 * started, and answers it with RESULT_OK and the file's URI. The toasts are reset first so the
	 * final wait only sees a toast raised by this pick.
	 */
	void pick(int slot) throws Exception {
		File f = new File(a.getCacheDir(), "pick" + slot + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShadowToast.reset();
		a.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_pick).performClick();
		Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, req.getAction());
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		assertTrue(Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
	}

	List<Map<String, Object>> complaints() {
		return Backend.server.store.table("complaints");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void disputeWithTwoPicturesIsStored() throws Exception {
		// The new complaint is read at this index after submitting, so rows stored before the test
		// are skipped.
		int before = complaints().size();
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		main.findViewById(R.id.main3_tab_mine).performClick();
		Backend.waitFor(() -> main.findViewById(R.id.personal_layout9) != null);
		main.findViewById(R.id.personal_layout9).performClick();
		a = Backend.next(main);
		pick(R.id.push_img2);
		pick(R.id.push_img);
		// Clicking main_tab_invest chooses the dispute receiver. Without a receiver the form stops
		// at the receiver check shown in formChecksReceiverTitleAndContent.
		a.findViewById(R.id.main_tab_invest).performClick();
		fill("借款逾期", "借款人逾期未还");
		a.findViewById(R.id.bn_ok).performClick();
		assertTrue(toast("提交成功，我们会尽快处理"));
		Map<String, Object> c = complaints().get(before);
		assertEquals("借款逾期", c.get("title"));
		List<Object> imgs = (List<Object>) c.get("imgs");
		assertEquals(2, imgs.size());
		// The first image id must be a key in the store's files map, meaning the picture upload
		// reached the store.
		assertTrue(Backend.server.store.files.containsKey(String.valueOf(imgs.get(0))));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void removedPictureIsNotSent() throws Exception {
		pick(R.id.push_img1);
		// push_x1 clears the picture from slot push_img1, so the stored complaint must have an
		// empty imgs list.
		a.findViewById(R.id.push_x1).performClick();
		a.findViewById(R.id.main_tab_home).performClick();
		fill("出借纠纷", "内容");
		a.findViewById(R.id.bn_ok).performClick();
		assertTrue(toast("提交成功，我们会尽快处理"));
		Map<String, Object> c = complaints().get(complaints().size() - 1);
		assertTrue(((List<Object>) c.get("imgs")).isEmpty());
	}

	@Test
	public void formChecksReceiverTitleAndContent() {
		int before = complaints().size();
		fill("标题", "内容");
		a.findViewById(R.id.bn_ok).performClick();
		// The checks run in a fixed order: receiver, then title, then content. Each failing click
		// must show its own toast and store nothing, as the final count check confirms.
		assertEquals("请选择争议接收方", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.main_tab_home).performClick();
		fill("", "内容");
		a.findViewById(R.id.bn_ok).performClick();
		assertEquals("请填写争议标的名称", ShadowToast.getTextOfLatestToast());
		fill("标题", "");
		a.findViewById(R.id.bn_ok).performClick();
		assertEquals("请填写具体争议内容", ShadowToast.getTextOfLatestToast());
		// Whitespace-only content must also be rejected. The reset stops the wait from matching
		// the identical toast left by the previous step.
		fill("标题", "   ");
		ShadowToast.reset();
		a.findViewById(R.id.bn_ok).performClick();
		assertTrue(toast("请填写具体争议内容"));
		assertEquals(before, complaints().size());
	}

	@Test
	public void loggedOutUserIsAskedToLogIn() {
		// With the user info cleared, submitting must show a dialog instead of storing a complaint
		// with this title.
		BaseApplication.getInstance().clearUserInfo();
		a.findViewById(R.id.main_tab_home).performClick();
		fill("标题", "内容");
		a.findViewById(R.id.bn_ok).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(complaints().stream().noneMatch(c -> "标题".equals(c.get("title"))));
	}
}
