/*
 * Robolectric tests open the depository account through OpenAccount2Activity, the older
 * Name_AuthenticationActivity and OpenAccountActivity, each of which hands off to a web page that
 * payPage loads and submits. Each screen first waits for its loading dialog to close, then takes a
 * name, an id number and a role, and needs the agreement box checked before it sends anything.
 * Success is checked on the user's row in the store, through isIpsNo, realName, idNo, cellPhone1
 * and masterIdentity. Refusals are checked by the toast count, dialog texts, no started screen and
 * an unchanged isIpsNo.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.OpenAccountActivity;
import com.quanotix.activitya.WebViewActivity;

/** Real-name verification opening the depository account (OpenAccount2, Name_Authentication, OpenAccount through PaymentManager). */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountJobTest {
	/**
	 * This id number is accepted by the server here. The third test uses it again on a second user
	 * to trigger the duplicate refusal.
	 */
	static final String ID = "440101199203045678";

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** the screen's loading dialog has closed: its opt 163 answer arrived */
	static boolean loaded() {
		// loaded reads only the latest dialog, so it must be called after the screen has shown its
		// loading dialog.
		return !ShadowDialog.getLatestDialog().isShowing();
	}

	/** The depository page that PaymentManager opened, loaded in the web view; its form is then submitted. */
	static String payPage(Activity from) throws Exception {
		assertTrue(Backend.waitFor(() -> started(from) != null));
		WebViewActivity web = Backend.next(from);
		String html = web.getIntent().getStringExtra("htmlStr");
		// The web view must be loaded with exactly the HTML that the intent carried.
		assertEquals(html, shadowOf((WebView) web.findViewById(R.id.mainWebview)).getLastLoadDataWithBaseURL().data);
		// The returned value is the second element of what post gives back for this HTML, and
		// callers look for the success text in it.
		return post(html)[1];
	}

	@Test
	public void openTheDepositoryAccountFromThePersonalCentre() throws Exception {
		Backend.login("test02", "123456");
		MainActivity3 main = mine();
		main.findViewById(R.id.personal_counter).performClick();
		// A user without an account is first shown a prompt whose confirm button opens the account
		// screen.
		assertTrue(dialogSays("请先开通资金存管账户"));
		ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
		OpenAccount2Activity open = Backend.next(main);
		// The assertions below read this same map after the submit, so they pass only if find
		// hands back the stored row itself rather than a copy.
		Map<String, Object> u = Backend.server.store.find("users", "username", "test02");
		assertTrue(Backend.waitFor(OpenAccountJobTest::loaded));
		type(open, R.id.name_new2_et1, "王二");
		type(open, R.id.name_new2_et2, ID);
		((RadioButton) open.findViewById(R.id.name_new2_Radio2)).setChecked(true);
		((CheckBox) open.findViewById(R.id.login_new_checkbox)).setChecked(true);
		open.findViewById(R.id.login_new_ok).performClick();
		assertTrue(payPage(open).contains("开户成功"));
		assertEquals("1", u.get("isIpsNo"));
		assertEquals("王二", u.get("realName"));
		assertEquals(ID, u.get("idNo"));
		assertEquals("13800000002", u.get("cellPhone1"));
		// The second role radio was checked, and it is stored as masterIdentity 1; the older
		// screen's first radio gives 0.
		assertEquals(1, ((Number) u.get("masterIdentity")).intValue());
	}

	@Test
	public void openAccountRefusesMissingFieldsABadIdAndASecondOpening() throws Exception {
		Backend.login("test02", "123456");
		OpenAccount2Activity open = Robolectric.buildActivity(OpenAccount2Activity.class).setup().get();
		assertTrue(Backend.waitFor(OpenAccountJobTest::loaded));
		int n = ShadowToast.shownToastCount();
		open.findViewById(R.id.login_new_ok).performClick();
		type(open, R.id.name_new2_et1, "王二");
		open.findViewById(R.id.login_new_ok).performClick();
		type(open, R.id.name_new2_et2, "12345");
		open.findViewById(R.id.login_new_ok).performClick();
		// Each of the three submits with a field missing or invalid adds exactly one toast, and
		// none of them starts a screen.
		assertEquals(n + 3, ShadowToast.shownToastCount());
		assertNull(started(open));
		((RadioButton) open.findViewById(R.id.name_new2_Radio1)).setChecked(true);
		open.findViewById(R.id.login_new_ok).performClick();
		assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) open.findViewById(R.id.login_new_checkbox)).setChecked(true);
		open.findViewById(R.id.login_new_ok).performClick();
		// A short id number gets past the screen's own checks and is refused by the server in a
		// dialog, so isIpsNo stays "0".
		assertTrue(Backend.waitFor(() -> dialogSays("身份证号格式不正确")));
		assertNull(started(open));
		assertEquals("0", Backend.server.store.find("users", "username", "test02").get("isIpsNo"));
		// The pass button skips opening the account and goes to the main screen.
		open.findViewById(R.id.login_new_pass).performClick();
		assertEquals(MainActivity3.class.getName(), started(open));

		Backend.login("test01", "123456");
		OpenAccountActivity old = Robolectric.buildActivity(OpenAccountActivity.class).setup().get();
		// For a user who already has an account, the older screen fills in the stored phone
		// number, and submitting is refused with the already-opened dialog.
		assertTrue(Backend.waitFor(() -> ((EditText) old.findViewById(R.id.edtPhone)).length() > 0));
		assertEquals("13800000001", ((EditText) old.findViewById(R.id.edtPhone)).getText().toString());
		old.findViewById(R.id.btnOpenPay).performClick();
		assertTrue(Backend.waitFor(() -> dialogSays("您已开通资金存管账户")));
	}

	@Test
	public void olderScreensOpenTheAccountAndShowTheAgreements() throws Exception {
		Backend.login("test02", "123456");
		Intent in = new Intent(BaseApplication.getInstance(), Name_AuthenticationActivity.class).putExtra("Phone", "13800000002");
		ActivityController<Name_AuthenticationActivity> c = Robolectric.buildActivity(Name_AuthenticationActivity.class, in).setup();
		type(c.get(), R.id.name_new2_et1, "王二");
		Name_AuthenticationActivity name = c.recreate().get();
		name.findViewById(R.id.name_new2_et1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		name.findViewById(R.id.name_new2_clear1).performClick();
		name.findViewById(R.id.name_new2_background).performClick();
		String content1 = (String) Backend.server.store.find("agreements", "id", 1).get("content");
		// The one-element array lets the lambda keep the last started intent for use after the
		// wait.
		Intent[] shown = new Intent[1];
		// The agreement text loads asynchronously, so the click is repeated until the started
		// intent carries the stored content.
		assertTrue(Backend.waitFor(() -> {
			name.findViewById(R.id.login_new_protocol1).performClick();
			shown[0] = shadowOf(name).getNextStartedActivity();
			return content1.equals(shown[0].getStringExtra("content"));
		}));
		Protocol2Activity p = Robolectric.buildActivity(Protocol2Activity.class, shown[0]).setup().get();
		assertEquals(content1, shadowOf((WebView) p.findViewById(R.id.mWebview)).getLastLoadDataWithBaseURL().data);
		type(name, R.id.name_new2_et1, "王二");
		type(name, R.id.name_new2_et2, ID);
		((RadioButton) name.findViewById(R.id.name_new2_Radio1)).setChecked(true);
		name.findViewById(R.id.login_new_ok).performClick();
		assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());
		// settle lets pending work run, so the check that no screen was started is not made too
		// early.
		settle();
		assertNull(started(name));
		((CheckBox) name.findViewById(R.id.login_new_checkbox)).setChecked(true);
		name.findViewById(R.id.login_new_ok).performClick();
		assertTrue(payPage(name).contains("开户成功"));
		Map<String, Object> u = Backend.server.store.find("users", "username", "test02");
		assertEquals("1", u.get("isIpsNo"));
		assertEquals(0, ((Number) u.get("masterIdentity")).intValue());

		Map<String, Object> other = Backend.server.store.find("users", "username", "licai04");
		// This user is set back to "not opened" through the shared map, so the older screen will
		// allow opening again.
		other.put("isIpsNo", "0");
		Backend.login("licai04", "123456");
		OpenAccountActivity old = Robolectric.buildActivity(OpenAccountActivity.class).setup().get();
		assertTrue(Backend.waitFor(OpenAccountJobTest::loaded));
		type(old, R.id.edtName, "李四");
		type(old, R.id.edtNo, ID);
		type(old, R.id.edtPhone, "13800000004");
		old.findViewById(R.id.btnOpenPay).performClick();
		// The id number already used by the first user in this test is refused; a different number
		// then succeeds.
		assertTrue(Backend.waitFor(() -> dialogSays("该身份证号已开通存管账户")));
		type(old, R.id.edtNo, "110101198502023456");
		old.findViewById(R.id.btnOpenPay).performClick();
		assertTrue(payPage(old).contains("开户成功"));
		assertEquals("1", other.get("isIpsNo"));
	}
}
