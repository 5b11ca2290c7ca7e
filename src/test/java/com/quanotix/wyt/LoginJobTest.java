/*
 * Robolectric tests log in through the newer LoginNewActivity, reached from the personal centre,
 * and through the older LoginActivity. typeAndLogin fills in both fields on a fresh screen and
 * submits, and waitStart and waitDialog poll for the screen or the dialog that follows. The
 * expected results are read from BaseApplication's user and its lock-pattern utilities, and from
 * the logins table. One test depends on a pattern saved in one step still being present in the
 * next, so its steps must run in the order written.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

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
import com.quanotix.activitya.CreateGesturePasswordActivity;
import com.quanotix.activitya.LoginActivity;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.UnlockGesturePasswordActivity;
import com.quanotix.view.LockPatternView;

/** Logging in with LoginNewActivity (from the personal centre) and the older LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	static boolean waitStart(Activity a) {
		// started comes from Backend and is compared with class names elsewhere; here the test
		// only waits until it is no longer null.
		return Backend.waitFor(() -> started(a) != null);
	}

	static LoginNewActivity typeAndLogin(String name, String pwd) {
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_new_edittext1)).setText(name);
		((EditText) login.findViewById(R.id.login_new_edittext2)).setText(pwd);
		// Any intents queued before the click are drained first, so that what started reports
		// afterwards comes only from this login.
		while (shadowOf(login).getNextStartedActivity() != null)
			;
		login.findViewById(R.id.login_new_ok).performClick();
		return login;
	}

	@Test
	public void loginFromThePersonalCentreThenCreatesAPattern() {
		MainActivity3 main = mine();
		main.findViewById(R.id.btn_user_head).performClick();
		LoginNewActivity login = Backend.next(main);
		// The count is taken before submitting, so exactly one new row in logins proves that the
		// server recorded this login.
		int logins = Backend.server.store.table("logins").size();
		((EditText) login.findViewById(R.id.login_new_edittext1)).setText("test01");
		((EditText) login.findViewById(R.id.login_new_edittext2)).setText("123456");
		login.findViewById(R.id.login_new_ok).performClick();
		assertTrue(waitStart(login));
		assertEquals("test01", BaseApplication.getInstance().getUser_2().getUsername());
		assertTrue(BaseApplication.getInstance().getUser_2().isLogged());
		assertEquals(logins + 1, Backend.server.store.table("logins").size());
		assertNotNull(login.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_info", null));
		// With no pattern saved, the unlock screen goes on to the pattern-creation screen.
		UnlockGesturePasswordActivity unlock = Backend.next(login);
		assertEquals(CreateGesturePasswordActivity.class.getName(), started(unlock));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		typeAndLogin("", "123456");
		assertEquals("请输入用户名或手机号", ShadowToast.getTextOfLatestToast());
		typeAndLogin("test01", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		LoginNewActivity login = typeAndLogin("13800000001", "654321");
		assertTrue(Backend.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
		// A refused login must start no screen and leave the user logged out.
		assertEquals(null, started(login));

		ActivityController<LoginNewActivity> c = Robolectric.buildActivity(LoginNewActivity.class).setup();
		type(c.get(), R.id.login_new_edittext1, "test01");
		// Recreating the screen keeps the typed name, so the touch and the clear button act on
		// text that is really there.
		LoginNewActivity again = c.recreate().get();
		again.findViewById(R.id.login_new_edittext1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		again.findViewById(R.id.login_new_clear).performClick();
		again.findViewById(R.id.login_new_background).performClick();
		// After clearing the field and tapping the background, the label goes back to its default
		// prompt.
		assertEquals("用户名/手机号", text(again, R.id.login_new_text1));
	}

	@Test
	public void sameUserWithAPatternMayKeepItAnotherUserLosesIt() {
		LoginNewActivity login = typeAndLogin("test01", "123456");
		assertTrue(waitStart(login));
		// This saved pattern is what makes the next login by the same user ask whether to keep it.
		BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
				LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
		login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		// The recreated screen fills in the last username itself, so only the password is typed.
		assertEquals("test01", ((EditText) login.findViewById(R.id.login_new_edittext1)).getText().toString());
		((EditText) login.findViewById(R.id.login_new_edittext2)).setText("123456");
		login.findViewById(R.id.login_new_ok).performClick();
		Dialog d = waitDialog();
		assertEquals("检测到之前已经有手势密码，是否启用原手势密码", ((TextView) d.findViewById(R.id.popupWindow_text)).getText().toString());
		d.findViewById(R.id.login).performClick();
		// Confirming keeps the pattern and goes straight to the main screen.
		assertEquals(MainActivity3.class.getName(), started(login));
		assertTrue(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
		login = typeAndLogin("test01", "123456");
		d = waitDialog();
		d.findViewById(R.id.cancel).performClick();
		// Cancelling removes the saved pattern and sends the user to the unlock screen instead.
		assertEquals(UnlockGesturePasswordActivity.class.getName(), started(login));
		assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());

		login = typeAndLogin("jiekuan01", "123456");
		assertTrue(waitStart(login));
		assertEquals(UnlockGesturePasswordActivity.class.getName(), started(login));
		// A different user never gets the pattern dialog, and the earlier pattern is gone.
		assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
		assertEquals("jiekuan01", BaseApplication.getInstance().getUser_2().getUsername());
	}

	static Dialog waitDialog() {
		// The reset stops a dialog left over from an earlier step from being returned. Only a
		// dialog that has the popupWindow_text view counts.
		ShadowDialog.reset();
		assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.popupWindow_text) != null));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void olderLoginScreenLogsInAndRefusesAWrongPassword() {
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) old.findViewById(R.id.login_username_et)).setText("test02");
		((EditText) old.findViewById(R.id.login_pwd_et)).setText("000000");
		old.findViewById(R.id.login_login_bt).performClick();
		assertTrue(Backend.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		((EditText) old.findViewById(R.id.login_pwd_et)).setText("123456");
		old.findViewById(R.id.login_login_bt).performClick();
		assertTrue(waitStart(old));
		// A successful login on the older screen goes to the unlock screen.
		assertEquals(UnlockGesturePasswordActivity.class.getName(), started(old));
		assertEquals("test02", BaseApplication.getInstance().getUser_2().getUsername());
	}
}
