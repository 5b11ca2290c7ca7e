/*
 * Walks test01's promotion screens against the in-process backend: the QR code, the promoted
 * members, the monthly income and the members behind it. The QR test reads the image the app left
 * in the backend's file map and decodes it with ZXing. The income tests page back through the
 * months with the previous-month button and read the reward text.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanotix.Backend;
import com.quanotix.wyt.R;

import server.Store;

/** The older promotion centre: QR code, promoted members, monthly income and its members. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * An overload of Backend.texts that takes an activity and a view id.
	 */
	static List<String> texts(Activity a, int id) {
		return Backend.texts(a.findViewById(id));
	}

	@Test
	public void qrCodeLeadsToMembersAndTheirInvestments() throws Exception {
		MyQrcodeActivity qr = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
		// The image is checked only once the backend holds the file for user 1.
		assertTrue(Backend.waitFor(() -> Backend.server.store.files.containsKey("/images/qrcode/1.png")));
		java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(Backend.server.store.files.get("/images/qrcode/1.png")));
		int w = img.getWidth(), h = img.getHeight();
		// Decodes the PNG's pixels with ZXing; the code must carry the register link with test01
		// as the referrer.
		assertEquals(com.quanotix.engine.DataHandler.DOMAIN + "/front/register?recommend=test01", new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
				new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w))))).getText());
		qr.findViewById(R.id.tv_promote_member).performClick();
		PromoteMemberActivity members = Backend.next(qr);
		ListView lv = (ListView) members.findViewById(R.id.memberlist);
		// Two members are expected, and the row at index 1 belongs to yaoqing01.
		assertTrue(Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
		View row = lv.getAdapter().getView(1, null, lv);
		assertTrue(Backend.texts(row).contains("yaoqing01"));
		row.findViewById(R.id.tv_promote_details).performClick();
		PromoteMemberDetailsActivity det = Backend.next(members);
		// That member's details must list the 6000 they lent.
		assertTrue(Backend.waitFor(() -> texts(det, R.id.my_pmd_prlv).contains("出借金额：6000")));
	}

	@Test
	public void incomeShowsTheRewardOfTheMonthAndItsMembers() {
		MyQrcodeActivity qr = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
		qr.findViewById(R.id.tv_promote_income).performClick();
		PromoteIncomeActivity inc = Backend.next(qr);
		// The month of user 101's investment, formatted as M without a leading zero to match
		// time_month.
		String month = Store.date(Store.ms(Backend.server.store.find("invests", "user_id", 101).get("time")), "M");
		// Click listeners on the previous-month button mark that the screen has loaded.
		assertTrue(Backend.waitFor(() -> inc.findViewById(R.id.promote_sta_prev_mouth).hasOnClickListeners()));
		// Steps back at most twice until the shown month matches, so the investment must fall in
		// the current month or one of the two before it.
		for (int i = 0; i < 2 && !month.equals(text(inc, R.id.time_month)); i++)
			inc.findViewById(R.id.promote_sta_prev_mouth).performClick();
		// The reward text keeps its leading space.
		assertEquals(" ￥30", text(inc, R.id.promote_cps_reward));
		inc.findViewById(R.id.btn_income).performClick();
		PromoteDetailsActivity det = Backend.next(inc);
		assertTrue(Backend.waitFor(() -> texts(det, R.id.details_memberlist).contains("yaoqing01")));
		ListView ml = (ListView) det.findViewById(R.id.details_memberlist);
		assertTrue(java.util.stream.IntStream.range(0, ml.getAdapter().getCount()).mapToObj(k -> Backend.row(ml, k).toString())
				.anyMatch(t -> t.contains("yaoqing01") && t.contains("CPS奖金: ￥30")));
	}

	@Test
	public void monthsWithoutMembersShowNothingAndTheYearIsTheLimit() {
		// January 2020 has no members, and the screen reports that in a toast.
		PromoteDetailsActivity det = Robolectric.buildActivity(PromoteDetailsActivity.class,
				new Intent().putExtra("YEAR", "2020").putExtra("MONTH", "1")).setup().get();
		assertTrue(Backend.waitFor(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast())));
		PromoteIncomeActivity inc = Robolectric.buildActivity(PromoteIncomeActivity.class).setup().get();
		assertTrue(Backend.waitFor(() -> inc.findViewById(R.id.promote_sta_prev_mouth).hasOnClickListeners()));
		// The current month is the latest, so next starts disabled; after twelve steps back,
		// previous is disabled too and that month's reward is ￥0.
		assertFalse(inc.findViewById(R.id.promote_sta_next_mouth).isEnabled());
		for (int i = 0; i < 12; i++)
			inc.findViewById(R.id.promote_sta_prev_mouth).performClick();
		assertFalse(inc.findViewById(R.id.promote_sta_prev_mouth).isEnabled());
		assertEquals(" ￥0", text(inc, R.id.promote_cps_reward));
	}
}
