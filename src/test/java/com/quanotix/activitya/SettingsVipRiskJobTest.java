/*
 * Drives the personal settings screens under Robolectric against a backend that is started and
 * logged in before each test, and checks both what the screens show and the rows the backend
 * keeps. A test clicks a control and takes the screen it opened through Backend.next. It polls
 * with Backend.waitFor wherever a network answer has to arrive first. The helpers all and items
 * flatten view trees and list rows into one pipe-separated string, so assertions can search it for
 * substrings. The tests cover push switches, the login log, the VIP level, credit points and
 * rules, receiver cleanup and the risk appraisal.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.engine.ComAsk;
import com.quanotix.wyt.ConLogActivity;
import com.quanotix.wyt.R;
import com.quanotix.wyt.VIPActivity;

/** Notification settings, login log, VIP, level and points, risk appraisal. */
@RunWith(RobolectricTestRunner.class)
public class SettingsVipRiskJobTest {
	@Before
	public void setUp() throws Exception {
		// The login is issued after start so that it has a running backend to answer it.
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		// Stopping here pairs with start in setUp, so each test begins with its own backend.
		Backend.stop();
	}

	static Personal_SettingActivity settings() {
		// setup drives the activity through create, start and resume to visible, so its views are
		// laid out before the test touches them.
		return Robolectric.buildActivity(Personal_SettingActivity.class).setup().get();
	}

	/**
	 * Walks the tree depth first: each TextView adds its text and a '|', a ViewGroup adds its
	 * children in order, and any other view adds nothing; a layout holding TextViews "A" and "B"
	 * gives "A|B|".
	 */
	static String all(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(all(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	static String items(ListView lv) {
		StringBuilder b = new StringBuilder();
		// Rows come from getView with no recycled view, so every adapter row is rendered,
		// including rows that are not on screen; a list with no adapter gives an empty string.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) b.append(all(lv.getAdapter().getView(i, null, lv)));
		return b.toString();
	}

	@Test
	public void pushSwitchesAreSaved() {
		Personal_SettingActivity set = settings();
		set.findViewById(R.id.set_push).performClick();
		SetingActivity a = Backend.next(set);
		CompoundButton master = (CompoundButton) a.findViewById(R.id.set_push), invest = (CompoundButton) a.findViewById(R.id.set_licai);
		// The investment switch turns on only once the saved settings have been applied, so the
		// toggling below starts after that.
		assertTrue(Backend.waitFor(() -> invest.isChecked()));
		settle();
		master.setChecked(true);
		assertEquals("开/ON", text(a, R.id.tv_update));
		invest.setChecked(false);
		// Only the switch that changed is written: investPush drops to 0 while billPush stays 1.
		assertTrue(Backend.waitFor(() -> ((Number) user("test01").get("investPush")).intValue() == 0));
		assertEquals(1, ((Number) user("test01").get("billPush")).intValue());
		master.setChecked(false);
		// Turning the master switch off disables the investment switch and clears the bill switch.
		assertTrue(!invest.isEnabled() && !((CompoundButton) a.findViewById(R.id.set_zhangdan)).isChecked());
	}

	@Test
	public void loginLogListsTheLogins() throws Exception {
		// A second login on top of the one in setUp makes at least two entries for the log to
		// list.
		Backend.login("test01", "123456");
		ConLogActivity a = Robolectric.buildActivity(ConLogActivity.class).setup().get();
		// Runs the main looper for 600 ms of simulated time so that posted and delayed work on the
		// screen can run.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		ListView lv = (ListView) a.findViewById(R.id.lv_records_bill);
		// More than two pieces from split means the address occurs at least twice; items always
		// ends with '|', so no trailing empty piece is dropped. The flattened list becomes the
		// failure message.
		assertTrue(items(lv), Backend.waitFor(() -> items(lv).split("127.0.0.1").length > 2));
	}

	@Test
	public void vipShowsTheLevel() {
		Personal_SettingActivity set = settings();
		set.findViewById(R.id.user_head_lv).performClick();
		VIPActivity a = Backend.next(set);
		assertEquals("出借人等级", text(a, R.id.vip_role));
		assertEquals("Lv1 待定级", text(a, R.id.vip_level_name));
		assertEquals("当前积分：4分，距离初级还差16分", text(a, R.id.vip_score));
	}

	@Test
	public void creditRatingPointsAndRules() {
		CreditRatingActivity c = Robolectric.buildActivity(CreditRatingActivity.class).setup().get();
		// The latest toast is the failure message, so an error shown instead of the member name
		// appears in the report.
		assertTrue(ShadowToast.getTextOfLatestToast(), Backend.waitFor(() -> text(c, R.id.member).contains("test01")));
		assertTrue(c.findViewById(R.id.bn_apply).isEnabled());
		c.findViewById(R.id.top_right_ll).performClick();
		IntegralActivity i = Backend.next(c);
		ListView lv = (ListView) i.findViewById(R.id.account_secu_list);
		// Clicks position 3, the fourth entry of the points list, with no row view.
		lv.performItemClick(null, 3, 3);
		IntegralDetailActivity d = Backend.next(i);
		ListView dl = ((com.quanotix.pulltorefresh.PullToRefreshListView) d.findViewById(R.id.pull_list)).getRefreshableView();
		// A '+' in the rendered rows shows that the points detail has loaded at least one entry.
		assertTrue(Backend.waitFor(() -> items(dl).contains("+")));
		i.findViewById(R.id.top_right_ll).performClick();
		ViewRulesActivity v = Backend.next(i);
		ViewPager vp = (ViewPager) v.findViewById(R.id.pager);
		// The pager's first page has to be a ListView with rows before the tab is switched.
		assertTrue(Backend.waitFor(() -> vp.getChildCount() > 0 && ((ListView) vp.getChildAt(0)).getAdapter().getCount() > 0));
		((RadioButton) v.findViewById(R.id.integral)).setChecked(true);
		// Checking the points radio button moves the pager to page 1.
		assertEquals(1, vp.getCurrentItem());
		ReviewRuleActivity r = Robolectric.buildActivity(ReviewRuleActivity.class).setup().get();
		assertTrue(Backend.waitFor(() -> items((ListView) r.findViewById(R.id.lv_complete)).contains("身份认证")));
	}

	@Test
	public void closedSettingsLeaveNoReceiverBehind() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		ActivityController<Personal_SettingActivity> c = Robolectric.buildActivity(Personal_SettingActivity.class).setup();
		// Receivers for the PUSH and assess actions must exist while the screen is resumed and be
		// gone once it is destroyed.
		assertTrue(app.hasReceiverForIntent(new Intent("PUSH")) && app.hasReceiverForIntent(new Intent("assess")));
		c.pause().stop().destroy();
		assertFalse(app.hasReceiverForIntent(new Intent("PUSH")) || app.hasReceiverForIntent(new Intent("assess")));
	}

	@Test
	public void riskAppraisalIsSubmitted() throws Exception {
		// The grade is cleared both in the stored user and in the application's cached user, so
		// the settings screen starts as not assessed.
		user("test01").put("riskgrade", "");
		BaseApplication.getInstance().getUser_2().setRiskgrade("");
		Personal_SettingActivity set = settings();
		assertEquals("未评估", text(set, R.id.set_risk_text));
		set.findViewById(R.id.set_risk).performClick();
		Risk_AppraisalActivity r = Backend.next(set);
		assertEquals("开始测评", text(r, R.id.button));
		r.findViewById(R.id.button).performClick();
		Start_RiskActivity s = Backend.next(r);
		s.findViewById(R.id.risk_button).performClick();
		// Submitting with nothing chosen is refused, and the toast names the first unanswered
		// question.
		assertEquals("请选择第1题", ShadowToast.getTextOfLatestToast());
		// Picks the first option of each of ten questions by resource name: q = 1 gives
		// radioGroup01_1 and q = 10 gives radioGroup10_1, because %02d pads to two digits.
		for (int q = 1; q <= 10; q++)
			s.findViewById(s.getResources().getIdentifier(String.format("radioGroup%02d_1", q), "id", s.getPackageName())).performClick();
		s.findViewById(R.id.risk_button).performClick();
		assertEquals("请阅读并同意【风险揭示书】", ShadowToast.getTextOfLatestToast());
		((CompoundButton) s.findViewById(R.id.risk_ck)).setChecked(true);
		s.findViewById(R.id.risk_button).performClick();
		assertTrue(Backend.waitFor(() -> "五级(高)，进取型".equals(user("test01").get("riskgrade"))));
		// Answering every question with its first option gives the top grade and a score of 100.
		assertEquals(100, ((Number) user("test01").get("score")).intValue());
		assertTrue(Backend.waitFor(() -> "已评估".equals(text(set, R.id.set_risk_text))));
		final List<Request<?>> sent = new ArrayList<>();
		// The result call and the queue scan run inside a block synchronized on the store. The
		// filter adds each pending request to sent and returns false through && false, so no
		// request is cancelled and the requests queued by onActivityResult are only read.
		synchronized (Backend.server.store) {
			set.onActivityResult(106, Activity.RESULT_OK, null);
			ComAsk.getQueue().cancelAll(q -> sent.add(q) && false);
		}
		String urls = "", bodies = "";
		for (Request<?> q : sent) {
			urls += q.getUrl();
			bodies += q.getBody() == null ? "" : new String(q.getBody());
		}
		// The credentials travel in a request body as form fields, and no URL carries a pwd field.
		assertTrue(bodies.contains("OPT=1&name=test01&pwd="));
		assertFalse(urls.contains("pwd="));
		// After the refresh, the settings row shows the new grade in place of the plain status.
		assertTrue(Backend.waitFor(() -> "五级(高)，进取型".equals(text(set, R.id.set_risk_text))));
	}
}
