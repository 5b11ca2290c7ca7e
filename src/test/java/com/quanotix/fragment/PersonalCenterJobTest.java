/*
 * Robolectric tests for the personal centre, the profile screen, logout and app sharing, each run
 * against an in-process Backend started and stopped around the test. Most tests log in first, then
 * act on the screen through clicks, dialogs and simulated activity results. They check the intents
 * recorded by the shadow activity, the toasts shown, and the user record in the backend store.
 * Some tests change store values during the test and then wait for the screen to show the change.
 */
package com.quanotix.fragment;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.MyInfoActivity;
import com.quanotix.activitya.Personal_SettingActivity;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.R;

/** Personal centre, profile and logout, sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Fails with a cast or null error if the id is missing or is not a TextView.
	 */
	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void centreShowsTheUserAndOpensSettings() throws Exception {
		Backend.login("test01", "123456");
		MainActivity3 main = mine();
		assertEquals("test01", text(main, R.id.btn_user_login));
		// The expected balance is formatted from the store's own value with the same #,##0.00
		// pattern, so the check follows the seed data.
		assertEquals(new java.text.DecimalFormat("#,##0.00").format(((Number) user("test01").get("availableBalance")).doubleValue()),
				text(main, R.id.ic_amount_usable));
		// The balance changes in the store before the screen refreshes, so the refresh below must
		// fetch it again.
		user("test01").put("availableBalance", 1234.5);
		main.findViewById(R.id.personal_account_info).performClick();
		Intent cal = shadowOf(main).getNextStartedActivityForResult().intent;
		// The same start also sits in the plain started-activity queue; draining it here means the
		// later peek sees only the counter page's intent.
		shadowOf(main).getNextStartedActivity();
		// Returning RESULT_OK for the account page must make the centre reload, which turns 1234.5
		// into "1,234.50".
		shadowOf(main).receiveResult(cal, Activity.RESULT_OK, null);
		assertTrue(Backend.waitFor(() -> "1,234.50".equals(text(main, R.id.ic_amount_usable))));
		main.findViewById(R.id.personal_counter).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("htmlParam").contains("6236880000000001"));
		android.view.View v = main.findViewById(R.id.btn_user_login);
		while (v.findViewById(R.id.expandable_x) == null) v = (android.view.View) v.getParent();
		v.findViewById(R.id.expandable_x).performClick();
		// Closing that card must store a closed row of typeId 3.
		assertTrue(Backend.waitFor(() -> Backend.server.store.find("closed", "typeId", 3) != null));
		main.findViewById(R.id.user_setup).performClick();
		Personal_SettingActivity set = Backend.next(main);
		assertEquals("test01", text(set, R.id.user_head_text));
	}

	@Test
	public void loggedOutCentreAsksToLogIn() {
		MainActivity3 main = mine();
		assertEquals("立即登录与注册", text(main, R.id.btn_user_login));
		main.findViewById(R.id.btn_user_login).performClick();
		assertEquals(LoginNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.personal_counter).performClick();
		assertTrue(dialogSays("请先开通资金存管账户"));
		main.findViewById(R.id.user_E_money).performClick();
		assertTrue(dialogSays("您尚未登录，请先登录"));
		// The login click's intent was taken above, so null here shows that neither the counter
		// nor the money button started a screen.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void avatarFromAlbumIsUploaded() throws Exception {
		Backend.login("test01", "123456");
		MainActivity3 main = mine();
		main.findViewById(R.id.btn_user_head).performClick();
		MyInfoActivity info = Backend.next(main);
		info.findViewById(R.id.upload_bt).performClick();
		// The chooser dialog's pick action must start an ACTION_PICK request for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.action_pick).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File img = File.createTempFile("head", ".png");
		// Writes a short byte array into the temp file whose URI is returned as the pick result.
		Files.write(img.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		assertTrue(Backend.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
		String head = (String) user("test01").get("headImg");
		// The head path is passed as the assertion message, so a failure shows the value.
		assertTrue(head, head.startsWith("/upload/"));
		// The upload must update the app's cached user as well as the store.
		assertEquals(head, BaseApplication.getInstance().getUser_2().getHeadImg());
	}

	@Test
	public void cancelledPickUploadsNothing() throws Exception {
		Backend.login("test01", "123456");
		Object head = user("test01").get("headImg");
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.myinfo_head_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_take).performClick();
		Intent take = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(take, Activity.RESULT_CANCELED, null);
		// Nothing signals that no upload happened, so the test waits a fixed 1.5 s before checking
		// that headImg is unchanged.
		long end = System.currentTimeMillis() + 1500;
		Backend.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(head, user("test01").get("headImg"));
	}

	@Test
	public void logoutClearsTheUserAndOpensMain() throws Exception {
		Backend.login("test01", "123456");
		Personal_SettingActivity set = Robolectric.buildActivity(Personal_SettingActivity.class).setup().get();
		set.findViewById(R.id.login_out).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm button is looked up in the dialog's window, whose layout uses the id login.
		d.getWindow().findViewById(R.id.login).performClick();
		assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
		assertEquals(MainActivity3.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(set.isFinishing());
	}

	@Test
	public void recommendSharesTheAppLink() throws Exception {
		Backend.login("test01", "123456");
		Personal_SettingActivity set = Robolectric.buildActivity(Personal_SettingActivity.class).setup().get();
		set.findViewById(R.id.set_app).performClick();
		// The share intent is started asynchronously, so this poll waits until one is queued.
		assertTrue(Backend.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null));
		Intent chooser = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send);
		// The shared text must end with the download path joined to DataHandler.DOMAIN.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(com.quanotix.engine.DataHandler.DOMAIN + "/front/app/download?v=1.1.0"));
	}
}
