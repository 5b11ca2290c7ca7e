/*
 * Exercises jiekuan01's review materials: uploading an image for one subject, submitting it
 * through the depository page, withdrawing it, and choosing review subjects. Each step checks the
 * screen's reply and the user_audits row in the store. That row's status moves from 0 to 1 on
 * submit and back to 0 on withdrawal.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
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
import com.quanotix.entity.StuffInApply;
import com.quanotix.wyt.R;

import server.Store;

/** Review materials (upload an image, submit through the depository, withdraw) and choosing review subjects. */
@RunWith(RobolectricTestRunner.class)
public class ReviewMaterialsJobTest {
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
	public void uploadSubmitAndWithdrawReviewMaterial() throws Exception {
		CheckInfoActivity ci = open(CheckInfoActivity.class, "信用报告    (无效)");
		ListView lv = (ListView) ci.findViewById(R.id.check_info_lv);
		ci.findViewById(R.id.tijao_bt).performClick();
		// With nothing uploaded, submit is refused with a dialog.
		assertTrue(Backend.waitFor(() -> dialogSays("没有需要提交的审核资料")));
		// Item 5 is the credit report subject; its detail screen shows a two-month cycle and no
		// uploaded mark yet.
		lv.performItemClick(null, 5, 5);
		CheckInfoDetailActivity d = Backend.next(ci);
		assertTrue(Backend.waitFor(() -> Backend.texts(d.getWindow().getDecorView()).contains("审核材料科目:  信用报告")));
		assertEquals(View.GONE, d.findViewById(R.id.submit_ok).getVisibility());
		assertTrue(Backend.texts(d.getWindow().getDecorView()).contains("审核周期:  2 个 月"));
		d.findViewById(R.id.submit_bt).performClick();
		// The picker dialog's pick action starts an intent, which is answered below.
		ShadowDialog.getLatestDialog().findViewById(R.id.action_pick).performClick();
		Intent pick = shadowOf(d).getNextStartedActivity();
		// A 4x4 PNG written to the cache dir is returned as the picked image's Uri.
		File f = new File(d.getCacheDir(), "report.png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// The upload shows the uploaded mark and the image at its 4-pixel width, and sets
		// RESULT_OK for the list screen.
		assertTrue(Backend.waitFor(() -> "上传成功，请提交审核".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, d.findViewById(R.id.submit_ok).getVisibility());
		assertEquals(4, ((BitmapDrawable) ((ImageView) d.findViewById(R.id.push_img)).getDrawable()).getBitmap().getWidth());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		// The audit row's id comes from the sign extra; the row must hold the one uploaded image.
		Map<String, Object> row = store.find("user_audits", "id", Long.valueOf(d.getIntent().getStringExtra("sign")));
		assertEquals(1, ((List<?>) row.get("images")).size());
		ci.findViewById(R.id.tijao_bt).performClick();
		// Submitting now starts the depository page, which Backend.complete finishes.
		assertTrue(Backend.waitFor(() -> shadowOf(ci).peekNextStartedActivity() != null));
		assertTrue(Backend.complete(shadowOf(ci).getNextStartedActivity()).contains("提交审核资料成功"));
		assertEquals(1, ((Number) row.get("status")).intValue());
		// Withdrawing reverts one audit to status 0; a second withdrawal finds nothing under
		// review.
		ci.findViewById(R.id.quxiaosc_bt).performClick();
		assertTrue(Backend.waitFor(() -> "已撤销1项审核".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, ((Number) row.get("status")).intValue());
		ci.findViewById(R.id.quxiaosc_bt).performClick();
		assertTrue(Backend.waitFor(() -> "没有审核中的资料".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void chooseReviewSubjectsReturnsTheChecked() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(2);
		// Subject 2 is passed in as already chosen.
		Intent in = new Intent().putIntegerArrayListExtra("stuffIds", ids);
		ChooseReviewActivity c = Robolectric.buildActivity(ChooseReviewActivity.class, in).setup().get();
		ListView lv = (ListView) c.findViewById(R.id.list);
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() > 0));
		assertTrue(Backend.texts(c.getWindow().getDecorView()).contains("身份认证"));
		// Ticks the first subject before confirming; three subjects come back, the first being
		// 工作认证.
		lv.performItemClick(null, 0, 0);
		c.findViewById(R.id.bn_ok).performClick();
		ArrayList<StuffInApply> stuff = shadowOf(c).getResultIntent().getParcelableArrayListExtra("stuff");
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals(3, stuff.size());
		assertEquals("工作认证", stuff.get(0).getName());
	}

}
