package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.wyt.About_Us3Activity;
import com.quanotix.wyt.LawActivity;
import com.quanotix.wyt.R;

/** About the company: About → company, team, experts, jobs, partners; hotline, laws, news. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
	/**
	 * The server must start before login: start sets DataHandler.DOMAIN to the server's port, and
	 * login sends its request there.
	 */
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
	 * Waits until the web view exists and has been handed HTML. waitFor gives up after ten seconds
	 * without failing, so a page that never loads ends in a NullPointerException on the line
	 * below.
	 */
	static String html(Activity a, int id) {
		Backend.waitFor(() -> a.findViewById(id) != null && shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL() != null);
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aboutOpensCompanyTeamExpertsJobsAndPartners() {
		MoreActivity more = open(MoreActivity.class, new Intent());
		((ListView) more.findViewById(R.id.menu_list)).performItemClick(null, 0, 0);
		AboutActivity about = Backend.next(more);
		// click taps the entry and builds the screen it started; each call takes that intent off
		// the list, so the next tap on about returns a fresh screen.
		assertTrue(html(click(about, R.id.tv_profile), R.id.mWebview).contains("网络借贷信息中介服务"));
		assertTrue(html(click(about, R.id.tv_team), R.id.mWebview).contains("专家组成顾问团队"));
		// The expert screen loads into its own web view id, not mWebview.
		assertTrue(html(click(about, R.id.tv_professor), R.id.professor_webView).contains("专家组成顾问团队"));
		assertTrue(html(click(about, R.id.tv_job), R.id.mWebview).contains("公司简介"));
		PartnerActivity partner = click(about, R.id.tv_join);
		ListView l = (ListView) partner.findViewById(R.id.lv_partner);
		assertTrue(Backend.waitFor(() -> l.getAdapter().getCount() == 3));
		// The second row, at position 1, must lead to the partner page whose path ends in /2.
		l.performItemClick(null, 1, 1);
		HomeWebActivity web = Backend.next(partner);
		assertEquals(com.quanotix.engine.DataHandler.DOMAIN + "/front/partner/2", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void companyPageMissingShowsNothing() {
		// The company page is removed from the store before the screen asks for it, so its request
		// finds nothing.
		Backend.server.store.table("pages").removeIf(p -> "company".equals(p.get("name")));
		CompanyAboutActivity c = open(CompanyAboutActivity.class, new Intent());
		// An absence cannot be waited for, so the test lets the looper run for a fixed second.
		long end = System.currentTimeMillis() + 1000;
		Backend.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(null, shadowOf((WebView) c.findViewById(R.id.mWebview)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void hotlineIsShownByBothScreens() {
		HotlineActivity h = open(HotlineActivity.class, new Intent());
		TextView tv = (TextView) h.findViewById(R.id.hotline_tv);
		assertTrue(Backend.waitFor(() -> tv.getText().toString().equals("客服热线: 4000-123-456")));
		tv.performClick();
		// The dialog's button with id login confirms the call, which must start a dial intent for
		// the same number.
		ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
		Intent call = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000-123-456", call.getDataString());
		About_Us3Activity us = open(About_Us3Activity.class, new Intent());
		us.findViewById(R.id.about_text1).performClick();
		assertTrue(html(us, R.id.about1_webview).contains("网络借贷信息中介服务"));
	}

	@Test
	public void disclosureTabsSwitchAfterTheScreenIsRebuilt() {
		// recreate destroys and rebuilds the screen; c.get() then returns the new instance, and
		// its tabs must still switch.
		ActivityController<About_Us3Activity> c = Robolectric.buildActivity(About_Us3Activity.class).setup();
		c.get().findViewById(R.id.about_text1).performClick();
		c.recreate();
		c.get().findViewById(R.id.about_text3).performClick();
		c.get().findViewById(R.id.about_text1).performClick();
		assertTrue(html(c.get(), R.id.about1_webview).contains("网络借贷信息中介服务"));
	}

	@Test
	public void lawAndNewsShowTheirRecord() {
		LawActivity law = open(LawActivity.class, new Intent().putExtra("type", "-1003").putExtra("title", "平台协议"));
		assertTrue(html(law, R.id.mWebview).contains("商业银行实行存管"));
		Map<String, Object> n = Backend.server.store.find("news", "id", "2");
		NewsDetailActivity news = open(NewsDetailActivity.class, new Intent().putExtra("id", "2").putExtra("read_times", "87"));
		assertTrue(html(news, R.id.news_content).contains("年度运营报告"));
		assertEquals("平台发布年度运营报告", ((TextView) news.findViewById(R.id.news_title)).getText().toString());
		assertEquals("阅读次数:87", ((TextView) news.findViewById(R.id.news_clicknum)).getText().toString());
		// The read count given in the intent matches the news record's read_count in the store.
		assertEquals("87", String.valueOf(n.get("read_count")));
	}
}
