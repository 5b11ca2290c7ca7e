/*
 * Registers users by phone through the newer two-step screens and through the older single screen.
 * It checks what each step refuses, the agreement pages, and naming an account from the personal
 * centre. Only setUp starts the backend; tests that need a session log in themselves. Checks read
 * the store directly: codes holds the SMS code sent to each phone, and users holds the created
 * accounts. The newer flow runs from RegisterNewActivity to RegisterNew2Activity, then
 * CreateGesturePasswordActivity, then SetNameActivity, and ends at Name_AuthenticationActivity.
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
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.CreateGesturePasswordActivity;
import com.quanotix.activitya.LoginActivity;
import com.quanotix.activitya.ProtocolActivity;
import com.quanotix.activitya.RegisterActivity;
import com.quanotix.activitya.UnlockGesturePasswordActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.view.Code;
import com.quanotix.view.LockPatternView;

/** Registering by phone, the agreements, and setting the user name. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
	/**
	 * Four lock-grid cells given to draw. The same pattern is drawn twice during registration,
	 * once to set it and once to confirm it.
	 */
	static final int[][] L = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 2, 1 } };
	/**
	 * The number the tests register with. The refusal test confirms no user has it unless
	 * registration completes.
	 */
	static final String PHONE = "13900000077";

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Enters the phone on the first step and returns the second step. The wait makes sure the
	 * first step's server check has started the next screen before it is taken.
	 */
	static RegisterNew2Activity secondStep(String phone) {
		RegisterNewActivity first = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		type(first, R.id.register_new_edittext, phone);
		first.findViewById(R.id.register_new_next).performClick();
		assertTrue(Backend.waitFor(() -> started(first) != null));
		return Backend.next(first);
	}

	@Test
	public void registerByPhoneSetsAPatternAndAName() {
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		RegisterNewActivity first = Backend.next(login);
		type(first, R.id.register_new_edittext, PHONE);
		first.findViewById(R.id.register_new_next).performClick();
		assertTrue(Backend.waitFor(() -> started(first) != null));
		RegisterNew2Activity second = Backend.next(first);
		assertEquals(PHONE, text(second, R.id.register_new2_phone));
		// Code.getInstance().getCode() reads the current graphic code, so the correct value can be
		// typed before asking for an SMS.
		type(second, R.id.register_new2_et1, Code.getInstance().getCode());
		second.findViewById(R.id.register_new2_getcode).performClick();
		// The SMS code the server generated for PHONE is read back from store.codes and typed into
		// et2.
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get(PHONE) != null));
		type(second, R.id.register_new2_et2, Backend.server.store.codes.get(PHONE));
		type(second, R.id.register_new2_et3, "abc12345");
		// et4 holds a referrer's username. The new user's referrer is then test01's id.
		type(second, R.id.register_new2_et4, "test01");
		((CheckBox) second.findViewById(R.id.register_new2_checkbox)).setChecked(true);
		second.findViewById(R.id.register_new2_ok).performClick();
		assertTrue(Backend.waitFor(() -> started(second) != null));
		Map<String, Object> u = Backend.server.store.find("users", "mobile", PHONE);
		// The stored pwd equals DataHandler.encrypt3DES of the typed password.
		assertEquals(DataHandler.encrypt3DES("abc12345"), u.get("pwd"));
		assertEquals(Backend.server.store.find("users", "username", "test01").get("id"), u.get("referrer"));

		CreateGesturePasswordActivity create = Backend.next(second);
		LockPatternView v = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
		draw(v, L);
		draw(v, L);
		assertTrue(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
		SetNameActivity name = Backend.next(create);
		// The name step is only used once the application's user is logged in.
		assertTrue(Backend.waitFor(() -> BaseApplication.getInstance().getUser_2().isLogged()));
		type(name, R.id.register_new2_succeed, "newbie77");
		name.findViewById(R.id.register_succeed_ok).performClick();
		assertTrue(Backend.waitFor(() -> started(name) != null));
		assertEquals(Name_AuthenticationActivity.class.getName(), started(name));
		// Checked on the map found before naming, so this relies on find returning the store's own
		// row.
		assertEquals("newbie77", u.get("username"));
	}

	@Test
	public void registrationStepsRefuseWhatTheyCheck() {
		RegisterNewActivity first = Robolectric.buildActivity(RegisterNewActivity.class).setup().get();
		// Seven digits fail the format check before any request, so the toast is asserted without
		// a wait.
		type(first, R.id.register_new_edittext, "1380000");
		first.findViewById(R.id.register_new_next).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// A number already in the store passes the format check but is refused by the server. That
		// is why the toast needs a wait, and why no next screen starts.
		type(first, R.id.register_new_edittext, "13800000001");
		first.findViewById(R.id.register_new_next).performClick();
		assertTrue(Backend.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(started(first));

		RegisterNew2Activity second = secondStep(PHONE);
		// A wrong graphic code is refused on the screen. After settle, store.codes still has
		// nothing for PHONE, so no SMS was sent.
		type(second, R.id.register_new2_et1, Code.getInstance().getCode() + "x");
		second.findViewById(R.id.register_new2_getcode).performClick();
		assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
		settle();
		assertNull(Backend.server.store.codes.get(PHONE));
		// Digits alone fail the letters-and-digits rule.
		type(second, R.id.register_new2_et3, "123456");
		second.findViewById(R.id.register_new2_ok).performClick();
		assertEquals("密码须为6-16位字母和数字的组合", ShadowToast.getTextOfLatestToast());
		// A valid password with an empty SMS field is refused locally as a wrong SMS code.
		type(second, R.id.register_new2_et3, "abc12345");
		second.findViewById(R.id.register_new2_ok).performClick();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		// With a code typed but the agreement unchecked, the agreement toast comes first.
		type(second, R.id.register_new2_et2, "000000");
		((CheckBox) second.findViewById(R.id.register_new2_checkbox)).setChecked(false);
		second.findViewById(R.id.register_new2_ok).performClick();
		assertEquals("请阅读并同意【示例平台用户注册协议】", ShadowToast.getTextOfLatestToast());
		((CheckBox) second.findViewById(R.id.register_new2_checkbox)).setChecked(true);
		// The count is taken before the click, so the wait sees a new toast from the server rather
		// than the identical earlier one. The server then refuses 000000, and no user is created.
		int n = ShadowToast.shownToastCount();
		second.findViewById(R.id.register_new2_ok).performClick();
		assertTrue(Backend.waitFor(() -> ShadowToast.shownToastCount() > n));
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(Backend.server.store.find("users", "mobile", PHONE));
	}

	@Test
	public void agreementsShowTheStandInsTextOrTheTextPassedIn() {
		RegisterNew2Activity second = secondStep(PHONE);
		// The agreement link shows the content of the store's register page, loaded into the
		// WebView.
		second.findViewById(R.id.register_new2_protocol).performClick();
		ProtocolActivity p = Backend.next(second);
		WebView web = (WebView) p.findViewById(R.id.mWebview);
		String content = (String) Backend.server.store.find("pages", "name", "register").get("content");
		assertTrue(Backend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		assertEquals(content, shadowOf(web).getLastLoadDataWithBaseURL().data);

		// Protocol2Activity loads whatever HTML arrives in its content extra, without a request.
		Intent in = new Intent(BaseApplication.getInstance(), Protocol2Activity.class).putExtra("title", "担保函").putExtra("content", "<p>担保内容</p>");
		Protocol2Activity p2 = Robolectric.buildActivity(Protocol2Activity.class, in).setup().get();
		assertEquals("<p>担保内容</p>", shadowOf((WebView) p2.findViewById(R.id.mWebview)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void olderRegisterScreenCreatesTheAccountWithAName() {
		Robolectric.buildActivity(Register3Activity.class).setup();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tvRegister).performClick();
		// Kept so RESULT_OK can be delivered back to login for this exact request.
		Intent asked = shadowOf(login).peekNextStartedActivity();
		RegisterActivity reg = Backend.next(login);
		type(reg, R.id.register_phone_et, PHONE);
		type(reg, R.id.register_username_et, "oldreg");
		type(reg, R.id.register_pwd_et, "abc12345");
		type(reg, R.id.register_pwd_et1, "abc12345");
		type(reg, R.id.register_code_et, Code.getInstance().getCode());
		reg.findViewById(R.id.register_getcode_bt).performClick();
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get(PHONE) != null));
		// Registering before typing the SMS code gives the SMS-code error.
		reg.findViewById(R.id.register_register_bt).performClick();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_notecode_et, Backend.server.store.codes.get(PHONE));
		// A confirmation one character off from the password is refused as a mismatch.
		type(reg, R.id.register_pwd_et1, "abc12346");
		reg.findViewById(R.id.register_register_bt).performClick();
		assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_pwd_et1, "abc12345");
		reg.findViewById(R.id.register_register_bt).performClick();
		assertTrue(Backend.waitFor(reg::isFinishing));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("oldreg", shadowOf(reg).getResultIntent().getStringExtra("name"));
		assertEquals(PHONE, Backend.server.store.find("users", "username", "oldreg").get("mobile"));
		// Returning the register screen's result, whose name extra is oldreg, makes login sign in
		// as oldreg. It then opens UnlockGesturePasswordActivity with isOpen set to "1".
		shadowOf(login).receiveResult(asked, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
		assertTrue(Backend.waitFor(() -> started(login) != null));
		assertEquals("oldreg", BaseApplication.getInstance().getUser_2().getUsername());
		Intent unlock = shadowOf(login).getNextStartedActivity();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), unlock.getComponent().getClassName());
		assertEquals("1", unlock.getStringExtra("isOpen"));
	}

	@Test
	public void setUserNameFromThePersonalCentreRefusesATakenName() throws Exception {
		// test02's username is set to its mobile, and the login below uses that mobile, so the
		// account is treated as having no chosen name.
		Map<String, Object> u = Backend.server.store.find("users", "username", "test02");
		u.put("username", u.get("mobile"));
		Backend.login("13800000002", "123456");
		com.quanotix.activitya.MainActivity3 main = mine();
		main.findViewById(R.id.center_username).performClick();
		Intent asked = shadowOf(main).peekNextStartedActivity();
		SetUserNameActivity s = Backend.next(main);
		// An empty name fails the format check, while test01 is refused by the server as taken.
		s.findViewById(R.id.sun_ok).performClick();
		assertEquals("用户名格式不正确", ShadowToast.getTextOfLatestToast());
		type(s, R.id.sun_edt, "test01");
		s.findViewById(R.id.sun_ok).performClick();
		assertTrue(Backend.waitFor(() -> "该用户名已被使用".equals(ShadowToast.getTextOfLatestToast())));
		type(s, R.id.sun_edt, "renamed02");
		s.findViewById(R.id.sun_ok).performClick();
		assertTrue(Backend.waitFor(s::isFinishing));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("renamed02", u.get("username"));
		// A cancelled result still makes main reload the user, as the renamed02 username shows.
		shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertTrue(Backend.waitFor(() -> "renamed02".equals(BaseApplication.getInstance().getUser_2().getUsername())));
	}
}
