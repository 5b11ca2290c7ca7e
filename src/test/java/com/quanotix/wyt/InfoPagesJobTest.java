/*
 * Tests the information, help, safety, web and administrator screens after logging in as test01.
 * Most steps use Backend's open and click helpers, which return the activity built or launched.
 * The local helpers collect an activity's visible texts, read what a WebView last loaded, read the
 * text passed through a share chooser, and click a list row once its adapter has enough rows. Some
 * tests edit records in Backend.server.store and then reopen or reclick a screen to check that it
 * reads the new values.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.activitya.HelpActivity;
import com.quanotix.activitya.HelpDesActivity;
import com.quanotix.activitya.HelpListActivity;
import com.quanotix.activitya.HomeWebActivity;
import com.quanotix.activitya.Operation_DataActivity;
import com.quanotix.activitya.Personal_SettingActivity;

/** Information disclosure, help centre, safety pages, web pages and the administrator menu. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesJobTest {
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
	 * Collects texts from the whole decor view, so titles in the top bar are included as well as
	 * content.
	 */
	static List<String> texts(Activity a) {
		return Backend.texts(a.getWindow().getDecorView());
	}

	/**
	 * Prefers the last loaded URL and falls back to the data of the last loadDataWithBaseURL call.
	 * It returns null when neither has happened, which callers use to poll for pages that load
	 * later.
	 */
	static String page(Activity a, int id) {
		WebView w = (WebView) a.findViewById(id);
		return shadowOf(w).getLastLoadedUrl() != null ? shadowOf(w).getLastLoadedUrl()
				: shadowOf(w).getLastLoadDataWithBaseURL() == null ? null : shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * The started intent is a chooser, and the real send intent sits inside it as EXTRA_INTENT.
	 * Its EXTRA_TEXT is the shared text.
	 */
	static String shared(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Waits until the adapter exists and has more than pos rows, clicks row pos with id pos, then
	 * settles so the caller can fetch the launched activity.
	 */
	static void row(Activity a, ListView l, int pos) {
		Backend.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > pos);
		l.performItemClick(null, pos, pos);
		settle();
	}

	@Test
	public void disclosureOpensReportsFromTheSettings() {
		Personal_SettingActivity set = open(Personal_SettingActivity.class, new Intent());
		Activity info = click(set, R.id.set_about_us);
		assertTrue(info instanceof Information2Activity);
		assertTrue(texts(info).contains("信息披露"));
		((android.widget.RadioButton) info.findViewById(R.id.btn5)).performClick();
		Activity report = click(info, R.id.ifm5_img1);
		assertTrue(report instanceof OperationGuideData2Activity);
		assertTrue(texts(report).contains("法律合规审计报告"));
		assertEquals("file:///android_asset/moneyreports2.jpg", page(report, R.id.mWebview));
		Activity it = click(info, R.id.ifm5_img3);
		assertTrue(it instanceof OperationGuideData5Activity);
		assertEquals("file:///android_asset/moneyreports31.jpg", page(it, R.id.mWebview));
		((android.widget.RadioButton) info.findViewById(R.id.btn10)).performClick();
		Activity law = click(info, R.id.ifm10_text1);
		assertTrue(law instanceof OperationGuideDataActivity);
		assertTrue(texts(law).contains("法规详情"));
	}

	@Test
	public void disclosureTypeFromTheHomeOpensItsTab() {
		// IfmType does not equal the page index: "16" opens page 7, "6" page 6 and "7" page 1.
		Activity a = open(Information2Activity.class, new Intent().putExtra("IfmType", "16"));
		assertEquals(7, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		Activity b = open(Information2Activity.class, new Intent().putExtra("IfmType", "6"));
		assertEquals(6, ((android.support.v4.view.ViewPager) b.findViewById(R.id.pager)).getCurrentItem());
		Activity c = open(Information2Activity.class, new Intent().putExtra("IfmType", "7"));
		assertEquals(1, ((android.support.v4.view.ViewPager) c.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void olderDisclosureScreensShowRowsAndTheHotline() {
		Activity old = open(InformationActivity.class, new Intent());
		// The older screen is expected to hold a row with view id 1, and clicking it must toast
		// that row's title.
		old.findViewById(1).performClick();
		assertEquals("备案信息", ShadowToast.getTextOfLatestToast());
		Activity us = open(About_Us3Activity.class, new Intent());
		assertTrue(Backend.waitFor(() -> texts(us).contains("4000-123-456")));
		// The hotline is edited in the store's platform row, and a newly opened screen must show
		// the new number. Confirming the phone dialog then starts a tel: intent with that number.
		Backend.server.store.table("platform").get(0).put("hotline", "400-111-2222");
		Activity us2 = open(About_Us3Activity.class, new Intent());
		assertTrue(Backend.waitFor(() -> texts(us2).contains("400-111-2222")));
		us2.findViewById(R.id.about_phone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
		assertEquals("tel:400-111-2222", shadowOf(us2).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpCentreOpensGuidesCourseAndClearsCache() {
		Personal_SettingActivity set = open(Personal_SettingActivity.class, new Intent());
		Activity help = click(set, R.id.set_help);
		assertTrue(help instanceof HelpCenterActivity);
		Activity guide = click(help, R.id.help_center1);
		assertTrue(guide instanceof OperationGuideActivity);
		Activity reg = click(guide, R.id.operation_center1);
		assertTrue(texts(reg).contains("注册流程"));
		// The guide page and its shared text both end with the same query, so the page and the
		// share use one address.
		assertTrue(page(reg, R.id.mWebview).endsWith("noviceProcess?type=1"));
		assertTrue(shared(reg, R.id.top_right_ll).endsWith("noviceProcess?type=1"));
		Activity course = click(help, R.id.help_center3);
		assertTrue(course instanceof OperationGuideData4Activity);
		assertTrue(texts(course).contains("网贷课堂"));
		// help_center5 asks for confirmation in a dialog; cancel must dismiss it.
		help.findViewById(R.id.help_center5).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("你确定要清除缓存吗？", ((TextView) d.findViewById(R.id.popupWindow_text)).getText().toString());
		d.findViewById(R.id.cancel).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void olderHelpListsCategoriesArticlesAndText() {
		HelpActivity help = open(HelpActivity.class, new Intent());
		ListView l = (ListView) help.findViewById(R.id.help_prlv);
		// Category row 2 opens a list, while category row 1 opens an article directly, so rows
		// differ in the screen they lead to.
		row(help, l, 2);
		HelpListActivity list = Backend.next(help);
		ListView l2 = (ListView) list.findViewById(R.id.help_list_prlv);
		// Article titles arrive after a load, so the test waits for one title before checking
		// another.
		Backend.waitFor(() -> texts(list).contains("忘记登录密码怎么办"));
		assertTrue(texts(list).contains("如何注册账户"));
		row(list, l2, 2);
		HelpDesActivity des = Backend.next(list);
		Backend.waitFor(() -> page(des, R.id.mWebview) != null);
		assertTrue(page(des, R.id.mWebview).contains("通过手机验证码重置登录密码"));
		row(help, l, 1);
		HelpDesActivity one = Backend.next(help);
		Backend.waitFor(() -> page(one, R.id.mWebview) != null);
		assertTrue(page(one, R.id.mWebview).contains("选择借款标出借"));
	}

	@Test
	public void help3RowsOpenArticleOrList() {
		Help3Activity h = open(Help3Activity.class, new Intent());
		settle();
		// help_layout2 opens an article directly, while help_layout8 opens a list with Key_id 6.
		HelpDesActivity des = click(h, R.id.help_layout2);
		Backend.waitFor(() -> page(des, R.id.mWebview) != null);
		assertTrue(page(des, R.id.mWebview).contains("设置登录密码即可完成注册"));
		HelpListActivity list = click(h, R.id.help_layout8);
		assertEquals(6, list.getIntent().getIntExtra("Key_id", 0));
		// Clearing article 2's content makes the same row show the empty toast instead of its
		// text.
		Backend.server.store.find("helparts", "id", "2").put("content", "");
		click(h, R.id.help_layout2);
		assertTrue(Backend.waitFor(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void safetyPagesShowTheirTexts() {
		Personal_SettingActivity set = open(Personal_SettingActivity.class, new Intent());
		Activity safety = click(set, R.id.set_safety);
		assertTrue(safety instanceof SecurityCenter3Activity);
		// The texts are joined because the phrase may sit inside a longer text view.
		assertTrue(String.join("", texts(safety)).contains("SSL加密技术"));
		Activity old = open(SafetyComplianceActivity.class, new Intent());
		assertTrue(String.join("", texts(old)).contains("点对点对接"));
	}

	@Test
	public void webPagesLoadTheirAddress() {
		// The screen loads the url extra and shows the title extra. Both share buttons must pass
		// text ending in that url.
		Activity web = open(HomeWebActivity.class, new Intent().putExtra("url", "https://www.platform.example/a").putExtra("title", "活动"));
		assertTrue(texts(web).contains("活动"));
		assertEquals("https://www.platform.example/a", page(web, R.id.mainWebview));
		assertTrue(shared(web, R.id.top_right_ll).endsWith("https://www.platform.example/a"));
		assertTrue(shared(web, R.id.wechat_linearlayout).endsWith("https://www.platform.example/a"));
		Activity g3 = open(OperationGuideData3Activity.class, new Intent().putExtra("imgURL", "file:///android_asset/x.html").putExtra("title", "标题"));
		assertTrue(texts(g3).contains("标题"));
		assertTrue(texts(open(Operation_DataActivity.class, new Intent())).contains("运营数据"));
	}

	@Test
	public void administratorOpensFundingList() {
		Personal_SettingActivity set = open(Personal_SettingActivity.class, new Intent());
		// The administrator entry in the settings leads to a menu whose first row opens the
		// funding list.
		Activity admin = click(set, R.id.set_Administrator);
		assertTrue(admin instanceof AdministratorActivity);
		Activity fund = click(admin, R.id.administrator_rl1);
		assertTrue(fund instanceof FundingListActivity);
		assertTrue(texts(fund).contains("资金存量表"));
	}
}
