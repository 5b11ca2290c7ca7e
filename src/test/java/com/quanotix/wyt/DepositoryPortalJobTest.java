/*
 * Robolectric tests for the depository portal, the settings screen and the e-account screen, with
 * Backend started before each test and stopped after it. The first test checks the portal page
 * against the ipsAccount value in the user's store record. It then posts an edited copy of the
 * depository form's HTML and checks that the store record and the reopened form both carry the new
 * phone number. The second test checks the e-account fields against the store record, then logs in
 * as a different user whose status text differs.
 */
package com.quanotix.wyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quanotix.Backend;
import com.quanotix.WebViewAllActivity;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.Personal_SettingActivity;

/** The depository portal (WebViewAll from the personal centre and the settings) and the e-account screen. */
@RunWith(RobolectricTestRunner.class)
public class DepositoryPortalJobTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void thePortalOpensFromThePersonalCentreAndTheSettings() throws Exception {
		Backend.login("test01", "123456");
		MainActivity3 main = Backend.mine();
		main.findViewById(R.id.personal_counter).performClick();
		// The click launches the next screen asynchronously, so the test polls
		// Backend.started(main) until it is non-null; only then can Backend.next(main) return the
		// launched activity.
		assertTrue(Backend.waitFor(() -> Backend.started(main) != null));
		WebViewAllActivity all = Backend.next(main);
		String page = shadowOf((WebView) all.findViewById(R.id.webview_all)).getLastLoadDataWithBaseURL().data;
		Map<String, Object> u = Backend.server.store.find("users", "username", "test01");
		// The portal HTML comes from the last loadDataWithBaseURL call on the WebView. It must
		// contain the ipsAccount of the same user map that the store returns, so a change to that
		// map shows up here.
		assertTrue(page.contains("账户：" + u.get("ipsAccount")));

		// The user map is edited in place before logging in again. The settings screen built after
		// that login is expected to show set_change_information as VISIBLE.
		u.put("isCorp", 1);
		Backend.login("test01", "123456");
		Personal_SettingActivity set = Robolectric.buildActivity(Personal_SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, set.findViewById(R.id.set_change_information).getVisibility());
		set.findViewById(R.id.set_change_information).performClick();
		assertTrue(Backend.waitFor(() -> Backend.started(set) != null));
		WebViewAllActivity change = Backend.next(set);
		String form = change.getIntent().getStringExtra("htmlParam");
		// The form travels as HTML in the htmlParam extra, and posting it with the phone value
		// swapped stands for a submitted edit. Element 1 of the returned array must hold the
		// success text, and the next assertion checks the store was written.
		assertTrue(Backend.post(form.replace("value='13800000001'", "value='13900000123'"))[1].contains("修改存管信息成功"));
		assertEquals("13900000123", u.get("cellPhone1"));
		set.findViewById(R.id.set_change_information).performClick();
		assertTrue(Backend.waitFor(() -> Backend.started(set) != null));
		// Reopening the form must show the new number, which proves the form is built from the
		// updated record and not from a cached copy.
		assertTrue(Backend.<WebViewAllActivity>next(set).getIntent().getStringExtra("htmlParam").contains("value='13900000123'"));
		set.findViewById(R.id.set_deposit).performClick();
		assertTrue(Backend.waitFor(() -> Backend.started(set) != null));
		assertEquals(WebViewAllActivity.class.getName(), Backend.started(set));
	}

	@Test
	public void eAccountShowsTheStandInsBalancesAndStatus() throws Exception {
		Backend.login("test01", "123456");
		Map<String, Object> u = Backend.server.store.find("users", "username", "test01");
		User_E_MoneyActivity e = Backend.fromMine(R.id.user_E_money);
		// The three fields are filled after a load, so the test waits until e_money1 is non-empty
		// before reading any of them.
		assertTrue(Backend.waitFor(() -> ((TextView) e.findViewById(R.id.e_money1)).length() > 0));
		assertEquals(u.get("ipsAccount"), ((TextView) e.findViewById(R.id.e_money1)).getText().toString());
		assertEquals("正常", ((TextView) e.findViewById(R.id.e_money3)).getText().toString());
		assertEquals(u.get("realName"), ((TextView) e.findViewById(R.id.e_money2)).getText().toString());
		// test02 is expected to have a different account status, so its screen must show the other
		// status text in e_money3.
		Backend.login("test02", "123456");
		User_E_MoneyActivity e2 = Robolectric.buildActivity(User_E_MoneyActivity.class).setup().get();
		assertTrue(Backend.waitFor(() -> ((TextView) e2.findViewById(R.id.e_money3)).length() > 0));
		assertEquals("未激活", ((TextView) e2.findViewById(R.id.e_money3)).getText().toString());
	}
}
