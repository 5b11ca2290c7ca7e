/*
 * Tests test01's auto-bid robot screen: switching it on with filled settings, reopening it to see
 * them loaded back, switching it off, and the checks made before anything is sent. setUp opens the
 * screen and waits for the balance. stored() reads user 1's robots row, which is null until a
 * robot has been saved.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.text;
import static com.quanotix.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.wyt.R;

/** The auto-bid robot: load, switch on with its settings, switch off; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class RobotBidJobTest {
	RobotBidActivity robot;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
		robot = open();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	static RobotBidActivity open() {
		// Waits for the balance text to end in 元, the sign that the screen has loaded.
		RobotBidActivity a = Robolectric.buildActivity(RobotBidActivity.class).setup().get();
		assertTrue(until(() -> text(a, R.id.robot_bid_balance).endsWith("元")));
		return a;
	}

	Map<String, Object> stored() {
		return Backend.server.store.find("robots", "user_id", 1);
	}

	boolean toast(String t) {
		// True once the latest toast equals t.
		return until(() -> t.equals(ShadowToast.getTextOfLatestToast()));
	}

	void fill() {
		// One click leaves the form unfilled, with the button reading 一键填写 (as the form test
		// shows), so a second click is needed to fill it.
		robot.findViewById(R.id.robot_bid_complete).performClick();
		robot.findViewById(R.id.robot_bid_complete).performClick();
	}

	@Test
	public void switchOnWithSettingsThenOff() {
		assertEquals("未开启", text(robot, R.id.robot_bid_state));
		assertEquals("50000.00元", text(robot, R.id.robot_bid_balance));
		fill();
		robot.findViewById(R.id.robot_bid_open).performClick();
		assertTrue(toast("出借机器人已开启"));
		assertEquals("已开启", text(robot, R.id.robot_bid_state));
		assertEquals("关闭自动出借", text(robot, R.id.robot_bid_open));
		// The saved row holds status 1, amount 200.00, loan types 1,2,3 and limits of 24 and 60.
		Map<String, Object> r = stored();
		assertEquals(1, r.get("status"));
		assertEquals("200.00", r.get("amount"));
		assertEquals("1,2,3", r.get("loan_type"));
		assertEquals(24, r.get("max_period"));
		assertEquals(60, r.get("max_period_day"));
		// A new screen must load those settings back, with the last deadline choice selected.
		RobotBidActivity again = open();
		assertEquals("已开启", text(again, R.id.robot_bid_state));
		assertEquals("200.00", text(again, R.id.robot_bid_every_money));
		assertTrue(((CheckBox) again.findViewById(R.id.robot_bid_borrow_assurance)).isChecked());
		Spinner right = (Spinner) again.findViewById(R.id.robot_bid_deadline_right);
		assertEquals(right.getCount() - 1, right.getSelectedItemPosition());
		// Switching off keeps the row but sets its status to 0.
		again.findViewById(R.id.robot_bid_open).performClick();
		assertTrue(toast("出借机器人已关闭"));
		assertEquals("未开启", text(again, R.id.robot_bid_state));
		assertEquals(0, stored().get("status"));
	}

	@Test
	public void theFormIsCheckedFieldByFieldBeforeSending() {
		// Checks run in order: validity first, then amount, then loan type.
		robot.findViewById(R.id.robot_bid_complete).performClick();
		assertEquals("一键填写", text(robot, R.id.robot_bid_complete));
		robot.findViewById(R.id.robot_bid_open).performClick();
		assertEquals("请选择有效期", ShadowToast.getTextOfLatestToast());
		((Spinner) robot.findViewById(R.id.robot_bid_validity)).setSelection(3);
		robot.findViewById(R.id.robot_bid_open).performClick();
		assertEquals("每次出借金额不能为空", ShadowToast.getTextOfLatestToast());
		// This click fills the form, and all three loan types are then unticked.
		robot.findViewById(R.id.robot_bid_complete).performClick();
		((CheckBox) robot.findViewById(R.id.robot_bid_borrow_worth)).setChecked(false);
		((CheckBox) robot.findViewById(R.id.robot_bid_borrow_inspect)).setChecked(false);
		((CheckBox) robot.findViewById(R.id.robot_bid_borrow_assurance)).setChecked(false);
		robot.findViewById(R.id.robot_bid_open).performClick();
		assertEquals("请选择借款类型", ShadowToast.getTextOfLatestToast());
		// No check passed, so nothing was saved.
		assertEquals(null, stored());
	}

	@Test
	public void theServerRefusesAReversedRateRange() {
		fill();
		((TextView) robot.findViewById(R.id.robot_bid_rate_scope_left)).setText("30");
		robot.findViewById(R.id.robot_bid_open).performClick();
		assertTrue(toast("利率范围不正确"));
		assertEquals("未开启", text(robot, R.id.robot_bid_state));
		assertEquals(null, stored());
	}
}
