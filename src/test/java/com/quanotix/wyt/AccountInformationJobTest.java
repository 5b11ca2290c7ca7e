/*
 * Robolectric tests for the profile screens, each run against an in-process Backend started and
 * stopped around the test. open logs in, goes through the settings screen and waits until the
 * profile has loaded. The tests then fill in fields, request an SMS code and read it from the
 * store's codes map keyed by phone number, and save. They check the toasts and the stored user
 * record. The older profile screen and the two hubs that lead to the newer one are also covered.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.Spinner;

import com.quanotix.Backend;
import com.quanotix.activitya.AccountInfoActivity;
import com.quanotix.activitya.Personal_SettingActivity;

/** Personal information: Account_Information from the settings, the older AccountInfo and its hubs. */
@RunWith(RobolectricTestRunner.class)
public class AccountInformationJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Logs in test01, opens the profile from settings, and returns only once the phone field has
	 * text, which shows the profile has loaded.
	 */
	private Account_InformationActivity open() throws Exception {
		Backend.login("test01", "123456");
		Personal_SettingActivity set = Robolectric.buildActivity(Personal_SettingActivity.class).setup().get();
		set.findViewById(R.id.user_center).performClick();
		Account_InformationActivity a = Backend.next(set);
		assertTrue(Backend.waitFor(() -> text(a, R.id.account_phone).length() > 0));
		return a;
	}

	@Test
	public void showAndSaveProfile() throws Exception {
		Account_InformationActivity a = open();
		// Name, identity number and phone are expected to be shown masked.
		assertEquals("张*", text(a, R.id.real_name));
		assertEquals("110101********1234", text(a, R.id.account_identity));
		assertEquals("138****0001", text(a, R.id.account_phone));
		assertFalse(a.findViewById(R.id.real_name).isEnabled());
		((EditText) a.findViewById(R.id.age)).setText("37");
		a.findViewById(R.id.send_code1).performClick();
		// The code is stored under the account's phone number once the send request is handled.
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get("13800000001") != null));
		((EditText) a.findViewById(R.id.account_vali1)).setText(Backend.server.store.codes.get("13800000001"));
		a.findViewById(R.id.information_button).performClick();
		assertTrue(Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
		// The age must be stored as a number, so it is compared through Number.
		assertEquals(37L, ((Number) user("test01").get("age")).longValue());
		assertTrue(a.isFinishing());
	}

	@Test
	public void saveChecksTheCode() throws Exception {
		Account_InformationActivity a = open();
		a.findViewById(R.id.information_button).performClick();
		// The empty code is rejected at once with no request, so the toast is read without
		// polling.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.account_vali1)).setText("000000");
		a.findViewById(R.id.information_button).performClick();
		// A code the store did not issue must be rejected by the backend, and the screen must stay
		// open.
		assertTrue(Backend.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.isFinishing());
	}

	@Test
	public void notOpenedAccountIsSentToOpenIt() throws Exception {
		Backend.login("test02", "123456");
		Personal_SettingActivity set = Robolectric.buildActivity(Personal_SettingActivity.class).setup().get();
		set.findViewById(R.id.user_center).performClick();
		// test02 has not opened an account, so the click must show a dialog instead of starting
		// the profile screen.
		assertEquals(null, shadowOf(set).getNextStartedActivity());
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void olderProfileScreenAndHubs() throws Exception {
		Backend.login("test01", "123456");
		AccountInfoActivity old = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		assertTrue(Backend.waitFor(() -> text(old, R.id.real_name).length() > 0));
		assertEquals("张三", text(old, R.id.real_name));
		assertEquals("test01@example.com", text(old, R.id.account_email));
		// A position above 0 shows the stored education value was selected.
		assertTrue(((Spinner) old.findViewById(R.id.account_education)).getSelectedItemPosition() > 0);
		((EditText) old.findViewById(R.id.account_email)).setText("zs@example.com");
		old.findViewById(R.id.send_code1).performClick();
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get("13800000001") != null));
		((EditText) old.findViewById(R.id.account_vali1)).setText(Backend.server.store.codes.get("13800000001"));
		old.findViewById(R.id.bn_save).performClick();
		// Saving from the older screen must write the new email to the user record.
		assertTrue(Backend.waitFor(() -> "zs@example.com".equals(user("test01").get("email"))));
		AccountInfo3Activity hub = Robolectric.buildActivity(AccountInfo3Activity.class).setup().get();
		hub.findViewById(R.id.accountInfo_layout1).performClick();
		assertEquals(Account_InformationActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		SetInformationActivity si = Robolectric.buildActivity(SetInformationActivity.class).setup().get();
		si.findViewById(R.id.help_center2).performClick();
		assertEquals(Account_InformationActivity.class.getName(), shadowOf(si).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void olderProfileSendsACodeBeforeItsAnswer() throws Exception {
		Backend.login("test01", "123456");
		// The screen is built and the code is sent while this thread holds the store's monitor, so
		// any backend work that synchronizes on the store waits until the block ends; the code
		// must still be stored after that.
		synchronized (Backend.server.store) {
			AccountInfoActivity old = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
			((EditText) old.findViewById(R.id.account_phone1)).setText("13800000001");
			old.findViewById(R.id.send_code1).performClick();
		}
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get("13800000001") != null));
	}
}
