/*
 * Covers recovering the login password: FindPwdActivity sends and checks an SMS code, and
 * SetPwdActivity writes the new password. It also covers the older VerificationActivity,
 * ResetPwdOkActivity and Findtpd fragments. Codes are read from the test server's store, and
 * stored passwords are compared with DataHandler.encrypt3DES of the plain text.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.fragment.Findtpd1Fragment;
import com.quanotix.fragment.Findtpd4Fragment;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.R;

/** Recovering the login password (FindPwd → SetPwd; the older Verification, ResetPwdOk and Findtpd fragments). */
@RunWith(RobolectricTestRunner.class)
public class FindPwdJobTest {
	/**
	 * The mobile number under which the store keeps test01.
	 */
	static final String PHONE = "13800000001";

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Compares toast counts rather than texts, so it also detects a toast whose text repeats the
	 * previous one. It returns false if none appears within waitFor's time.
	 */
	static boolean toasted(Runnable click) {
		int n = ShadowToast.shownToastCount();
		click.run();
		return Backend.waitFor(() -> ShadowToast.shownToastCount() > n);
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		login.findViewById(R.id.login_new_forget).performClick();
		FindPwdActivity find = Backend.next(login);
		type(find, R.id.getpwd_phone_et, PHONE);
		// Sending the code goes through the server, so its toast arrives asynchronously.
		assertTrue(toasted(() -> find.findViewById(R.id.getpwd_get_verify_num).performClick()));
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		// The code sent is read from the store's codes map, keyed by phone.
		type(find, R.id.getpwd_verify_num, Backend.server.store.codes.get(PHONE));
		find.findViewById(R.id.getpwd_next_bt).performClick();
		// A correct code closes FindPwd and opens SetPwd.
		assertTrue(Backend.waitFor(find::isFinishing));
		SetPwdActivity set = Backend.next(find);
		type(set, R.id.findpwd_pwd_et, "new12345");
		set.findViewById(R.id.findpwd_next_bt).performClick();
		// Success shows a dialog; the wait checks for its close button, so an unrelated dialog
		// does not count.
		assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.findpwd_close) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.findpwd_close).performClick();
		assertTrue(set.isFinishing());
		assertEquals(DataHandler.encrypt3DES("new12345"), Backend.server.store.find("users", "mobile", PHONE).get("pwd"));
		// Logging in by mobile number with the new password gives back test01.
		assertEquals("test01", Backend.login(PHONE, "new12345").getUsername());
	}

	@Test
	public void wrongOrMissingCodesAndUnverifiedResetsAreRefused() {
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		// A five-digit number fails the phone check with an immediate toast.
		type(find, R.id.getpwd_phone_et, "12345");
		find.findViewById(R.id.getpwd_get_verify_num).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(find, R.id.getpwd_phone_et, PHONE);
		find.findViewById(R.id.getpwd_next_bt).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(find, R.id.getpwd_verify_num, "999999");
		assertTrue(toasted(() -> find.findViewById(R.id.getpwd_next_bt).performClick()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code starts no activity.
		assertNull(shadowOf(find).getNextStartedActivity());

		// Opening SetPwd directly for the phone skips the code step, so the reset is refused and
		// the stored password stays the encrypted 123456.
		Intent in = new Intent(BaseApplication.getInstance(), SetPwdActivity.class).putExtra("cellPhone", PHONE);
		SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, in).setup().get();
		set.findViewById(R.id.findpwd_next_bt).performClick();
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type(set, R.id.findpwd_pwd_et, "new12345");
		assertTrue(toasted(() -> set.findViewById(R.id.findpwd_next_bt).performClick()));
		assertEquals("请先验证手机号", ShadowToast.getTextOfLatestToast());
		assertEquals(DataHandler.encrypt3DES("123456"), Backend.server.store.find("users", "mobile", PHONE).get("pwd"));
	}

	@Test
	public void olderVerificationAndResetDoneScreensLeadOn() {
		VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class).setup().get();
		v.findViewById(R.id.verify_bt).performClick();
		assertEquals(SetPwdActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		assertTrue(v.isFinishing());
		ResetPwdOkActivity ok = Robolectric.buildActivity(ResetPwdOkActivity.class).setup().get();
		ok.findViewById(R.id.top_right_ll).performClick();
		assertEquals(LoginNewActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void olderFragmentsVerifyThePhoneThenSetTheTradePassword() throws Exception {
		Backend.login("test01", "123456");
		FindTransitonPWActivity host = Robolectric.buildActivity(FindTransitonPWActivity.class).setup().get();
		// The fragment is swapped in by hand, in loginPW mode; idling the main looper lets the
		// commit run so that its views exist.
		host.getSupportFragmentManager().beginTransaction().replace(R.id.sliding_view, Findtpd1Fragment.getNewInstance(Findtpd1Fragment.loginPW)).commit();
		ShadowLooper.idleMainLooper();
		host.findViewById(R.id.find_tpd_reob).performClick();
		assertEquals("请填写手机号码！", ShadowToast.getTextOfLatestToast());
		type(host, R.id.phone, PHONE);
		host.findViewById(R.id.find_tpd_reob).performClick();
		// Waiting for the store to hold a code for the phone shows the request reached the server.
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get(PHONE) != null));
		type(host, R.id.find_tpd_valid, "000000");
		assertTrue(toasted(() -> host.findViewById(R.id.find_tpd_next).performClick()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(host, R.id.find_tpd_valid, Backend.server.store.codes.get(PHONE));
		host.findViewById(R.id.find_tpd_next).performClick();
		// A correct code replaces the fragment with Findtpd4Fragment; the next idle lets its views
		// come up before typing.
		assertTrue(Backend.waitFor(() -> current(host) instanceof Findtpd4Fragment));
		ShadowLooper.idleMainLooper();
		type(host, R.id.find_tpd4_pw, "pay654321");
		type(host, R.id.find_tpd4_pw_re, "pay654321");
		host.findViewById(R.id.find_tpd4_ok).performClick();
		assertTrue(Backend.waitFor(host::isFinishing));
		assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> u = Backend.server.store.find("users", "mobile", PHONE);
		// The new password is stored encrypted under payPwd.
		assertEquals(DataHandler.encrypt3DES("pay654321"), u.get("payPwd"));
	}

	static Fragment current(FindTransitonPWActivity host) {
		return host.getSupportFragmentManager().findFragmentById(R.id.sliding_view);
	}
}
