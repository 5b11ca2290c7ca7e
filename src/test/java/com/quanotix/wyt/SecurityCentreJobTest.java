/*
 * Exercises the security-centre screens for test01 against the Backend: changing the login and
 * trade passwords, setting a first trade password, setting security questions and using them to
 * recover the trade password, the depository pay-password page, the bound phone and e-mail, and
 * the account-security list. Screens are reached either through the settings screen (centre) or by
 * opening an activity directly with open. SMS codes are read from Backend.server.store.codes,
 * keyed by phone number, once the get-code button has been pressed, so typing a code must wait for
 * that entry. Outcomes are checked on toasts and on the stored user row, where passwords are
 * compared with DataHandler.encrypt3DES of the plain text.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.AccountSecurityActivity;
import com.quanotix.activitya.AlterTranpwActivity;
import com.quanotix.activitya.AlterloginpwActivity;
import com.quanotix.activitya.BindeMoblieActivity;
import com.quanotix.activitya.CreateGesturePasswordActivity;
import com.quanotix.activitya.EnAbleUserActivity;
import com.quanotix.activitya.FindTransitonPWActivity;
import com.quanotix.activitya.Personal_SettingActivity;
import com.quanotix.activitya.SecurityAnsActivity;
import com.quanotix.activitya.SecurityEmailActivity;
import com.quanotix.activitya.SecurityPhoneActivity;
import com.quanotix.engine.DataHandler;

/** The security centre: passwords, phone, e-mail, security questions, gesture; older twins. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCentreJobTest {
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
	 * Waits until the latest toast equals s and returns the result of that wait, so callers can
	 * assert on it.
	 */
	static boolean toast(String s) {
		return Backend.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Opens the settings screen, taps set_password, and returns the SetPasswordActivity that the
	 * tap started, fetched through Backend.next.
	 */
	private SetPasswordActivity centre() {
		Personal_SettingActivity set = Robolectric.buildActivity(Personal_SettingActivity.class).setup().get();
		set.findViewById(R.id.set_password).performClick();
		SetPasswordActivity sp = Backend.next(set);
		settle();
		return sp;
	}

	/**
	 * Fills the form that the login-password and trade-password screens share (same view ids),
	 * after waiting for the masked phone "138****0001". With code true it requests a real SMS code
	 * and types it; with false it types "000000", which passwordChangeErrors expects to be
	 * refused. It returns the same activity so a caller can keep using it.
	 */
	private Activity alterPw(Activity a, String old, String nw, boolean code) {
		assertTrue(Backend.waitFor(() -> text(a, R.id.phone_text).contains("138****0001")));
		type(a, R.id.old_pw, old);
		type(a, R.id.new_pw, nw);
		type(a, R.id.new_pw_re, nw);
		if (code) {
			a.findViewById(R.id.getcode).performClick();
			// Reading the code before this entry exists would type null.
			assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get("13800000001") != null));
			type(a, R.id.code, Backend.server.store.codes.get("13800000001"));
		} else
			type(a, R.id.code, "000000");
		a.findViewById(R.id.bn_ok).performClick();
		return a;
	}

	@Test
	public void changeLoginPassword() {
		SetPasswordActivity sp = centre();
		sp.findViewById(R.id.setPassword).performClick();
		AlterloginpwActivity a = Backend.next(sp);
		alterPw(a, "123456", "abc12345", true);
		assertTrue(toast("登录密码修改成功"));
		// Both the server row and the app's cached user must hold the encrypted new password.
		assertEquals(DataHandler.encrypt3DES("abc12345"), user("test01").get("pwd"));
		assertEquals(DataHandler.encrypt3DES("abc12345"), BaseApplication.getInstance().getUser_2().getPwd());
		assertTrue(a.isFinishing());
	}

	@Test
	public void passwordChangeErrors() {
		// The real code with a wrong old password must give the wrong-password toast.
		Activity a = alterPw(open(AlterloginpwActivity.class, new Intent()), "654321", "abc12345", true);
		assertTrue(toast("当前登录密码错误"));
		// With the paypass extra, AlterTranpwActivity uses the same old/new/code form. Here the
		// old password is right, but the fixed code is refused.
		a = alterPw(open(AlterTranpwActivity.class, new Intent().putExtra("paypass", true)), "123456", "abc12345", false);
		assertTrue(toast("短信验证码错误"));
		// The refused change leaves payPwd at the old encrypted value.
		assertEquals(DataHandler.encrypt3DES("123456"), user("test01").get("payPwd"));
		// An empty old password is checked without waiting, because the prompt toast is asserted
		// straight after the click.
		type(a, R.id.old_pw, "");
		a.findViewById(R.id.bn_ok).performClick();
		assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changeTradePasswordOldScreen() {
		Activity a = alterPw(open(AlterTranpwActivity.class, new Intent().putExtra("paypass", true)), "123456", "abc12345", true);
		assertTrue(toast("交易密码修改成功"));
		assertEquals(DataHandler.encrypt3DES("abc12345"), user("test01").get("payPwd"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void setFirstTradePassword() {
		// A blank payPwd makes AlterTranpwActivity show the first-time form with the set_trans
		// ids.
		user("test01").put("payPwd", "");
		// the phone check answers while the screen is in the background
		final ActivityController<AlterTranpwActivity> c;
		// Building, pausing, saving state and stopping all happen while this thread holds the
		// store's monitor. Any backend code that locks the same store therefore cannot finish
		// before the activity is stopped, which gives the background case described above.
		synchronized (Backend.server.store) {
			c = Robolectric.buildActivity(AlterTranpwActivity.class).setup();
			c.pause().saveInstanceState(new Bundle()).stop();
		}
		// Waits for the fragment in sliding_view to be added while the activity is stopped, then
		// brings the activity back to the foreground.
		assertTrue(Backend.waitFor(() -> c.get().getSupportFragmentManager().findFragmentById(R.id.sliding_view) != null));
		AlterTranpwActivity a = c.start().resume().get();
		assertTrue(Backend.waitFor(() -> text(a, R.id.set_trans_phone).contains("138****0001")));
		type(a, R.id.set_trans_pw, "abc12345");
		type(a, R.id.set_trans_pw_re, "abc12345");
		a.findViewById(R.id.set_trans_getcode).performClick();
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get("13800000001") != null));
		type(a, R.id.set_trans_code, Backend.server.store.codes.get("13800000001"));
		a.findViewById(R.id.set_trans_ok).performClick();
		assertTrue(toast("交易密码设置成功"));
		assertEquals(DataHandler.encrypt3DES("abc12345"), user("test01").get("payPwd"));
	}

	@Test
	public void securityQuestionsSetThenShown() {
		SetPasswordActivity sp = centre();
		sp.findViewById(R.id.setQuestion).performClick();
		SecurityAnsActivity a = Backend.next(sp);
		// The form is usable only once the spinners exist and the third one has an adapter.
		assertTrue(Backend.waitFor(() -> a.findViewById(R.id.sec_que_spinner1) != null
				&& ((Spinner) a.findViewById(R.id.sec_que_spinner3)).getAdapter() != null));
		// Saving with no answers is refused at once with the prompt for the first answer.
		a.findViewById(R.id.sec_que_save).performClick();
		assertEquals("请填写问题1的答案", ShadowToast.getTextOfLatestToast());
		type(a, R.id.sec_que_answer1, "王芳");
		type(a, R.id.sec_que_answer2, "李强");
		type(a, R.id.sec_que_answer3, "北京");
		a.findViewById(R.id.sec_que_save).performClick();
		assertTrue(toast("安全问题设置成功"));
		// All three answers must be stored on the user row.
		List<?> ans = (List<?>) user("test01").get("answers");
		assertEquals(3, ans.size());
		// A user who already has answers gets the display view; modify switches it back to the
		// editable form.
		SecurityAnsActivity b = open(SecurityAnsActivity.class, new Intent());
		assertTrue(Backend.waitFor(() -> b.findViewById(R.id.sec_que_display_q3) != null && text(b, R.id.sec_que_display_q3).length() > 0));
		assertEquals("1. 您母亲的姓名是？", text(b, R.id.sec_que_display_q1));
		b.findViewById(R.id.sec_que_display_modify).performClick();
		assertTrue(Backend.waitFor(() -> b.findViewById(R.id.sec_que_save) != null));
	}

	/**
	 * Seeds answers for question ids 1, 3 and 5. answer() types the first two to match, and the
	 * caller chooses the third.
	 */
	private void answers() {
		Backend.server.store.find("users", "username", "test01").put("answers", Arrays.asList(Map.of("id", 1L, "answer", "王芳"),
				Map.of("id", 3L, "answer", "北京"), Map.of("id", 5L, "answer", "蓝色")));
	}

	/**
	 * Opens trade-password recovery, waits until the third question has loaded, checks the second
	 * question's text, types the three answers, and presses next.
	 */
	private FindTransitonPWActivity answer(String a3) {
		FindTransitonPWActivity a = open(FindTransitonPWActivity.class, new Intent());
		assertTrue(Backend.waitFor(() -> text(a, R.id.find_tpd2_q3).length() > 0));
		assertEquals("2. 您的出生地是？", text(a, R.id.find_tpd2_q2));
		type(a, R.id.find_tpd2_a1, "王芳");
		type(a, R.id.find_tpd2_a2, "北京");
		type(a, R.id.find_tpd2_a3, a3);
		a.findViewById(R.id.find_tpd2_next).performClick();
		return a;
	}

	@Test
	public void findTradePasswordByQuestions() {
		answers();
		FindTransitonPWActivity a = answer("蓝色");
		// Correct answers bring up the new-password step (find_tpd4_pw).
		assertTrue(Backend.waitFor(() -> a.findViewById(R.id.find_tpd4_pw) != null));
		type(a, R.id.find_tpd4_pw, "xyz98765");
		type(a, R.id.find_tpd4_pw_re, "xyz98765");
		a.findViewById(R.id.find_tpd4_ok).performClick();
		assertTrue(toast("交易密码设置成功"));
		assertEquals(DataHandler.encrypt3DES("xyz98765"), user("test01").get("payPwd"));
	}

	@Test
	public void wrongAnswerDoesNotResetTradePassword() {
		answers();
		FindTransitonPWActivity a = answer("红色");
		assertTrue(toast("安全问题回答错误"));
		// After a wrong answer the reset step never appears, and the store has no "answers:1"
		// entry in verified.
		assertTrue(a.findViewById(R.id.find_tpd4_pw) == null);
		assertFalse(Backend.server.store.verified.contains("answers:1"));
	}

	@Test
	public void payPasswordAtTheDepository() throws Exception {
		SetPasswordActivity sp = centre();
		sp.findViewById(R.id.setPayPassword).performClick();
		MyPayActivity a = Backend.next(sp);
		// test01 already has a depository account, so the screen shows the opened-account text.
		assertTrue(Backend.waitFor(() -> "您已经开通资金存管账户".equals(text(a, R.id.mypay_text))));
		a.findViewById(R.id.mypay_button).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(com.quanotix.activitya.WebViewActivity.class.getName(), web.getComponent().getClassName());
		// Backend.post submits the page's form with newdealpwd set to 654321. Element 1 of its
		// result must carry the success text, and payPwd must then match the new value.
		assertTrue(post(web.getStringExtra("htmlStr"), "newdealpwd", "654321")[1].contains("修改交易密码成功"));
		assertEquals(DataHandler.encrypt3DES("654321"), user("test01").get("payPwd"));
	}

	@Test
	public void payPasswordWithoutAnAccountOpensOneFirst() throws Exception {
		// test02 starts without a depository account, so the button offers to open one.
		Backend.login("test02", "123456");
		MyPayActivity a = open(MyPayActivity.class, new Intent());
		assertTrue(Backend.waitFor(() -> "立即开通".equals(text(a, R.id.mypay_button))));
		a.findViewById(R.id.mypay_button).performClick();
		ShadowActivity.IntentForResult opening = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(OpenAccount2Activity.class.getName(), opening.intent.getComponent().getClassName());
		// The store is marked as opened before the result comes back. The screen must refresh even
		// on RESULT_CANCELED and then show the opened-account text.
		user("test02").put("isIpsNo", "1");
		user("test02").put("ipsAccount", "6236880000000002");
		shadowOf(a).receiveResult(opening.intent, Activity.RESULT_CANCELED, null);
		assertTrue(Backend.waitFor(() -> "您已经开通资金存管账户".equals(text(a, R.id.mypay_text))));
	}

	@Test
	public void changeBoundPhone() {
		SetPasswordActivity sp = centre();
		sp.findViewById(R.id.setChangeIPhone).performClick();
		SetChangeIPhoneActivity a = Backend.next(sp);
		// The current number is shown in full here, not masked.
		assertEquals("13800000001", text(a, R.id.setChangeIphone_text1));
		type(a, R.id.setChangeIphone_edit1, "13900000009");
		a.findViewById(R.id.setChangeIphone_code1).performClick();
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get("13900000009") != null));
		// A fixed wrong code is tried first, after the real one was requested, then the stored
		// code.
		type(a, R.id.setChangeIphone_edit2, "000000");
		a.findViewById(R.id.setChangeIphone_ok).performClick();
		assertTrue(toast("短信验证码错误"));
		type(a, R.id.setChangeIphone_edit2, Backend.server.store.codes.get("13900000009"));
		a.findViewById(R.id.setChangeIphone_ok).performClick();
		assertTrue(toast("手机号修改成功"));
		// Both the store and the app's cached user must hold the new number.
		assertEquals("13900000009", user("test01").get("mobile"));
		assertEquals("13900000009", BaseApplication.getInstance().getUser_2().getMobile());
	}

	@Test
	public void setSecurityPhoneAndEmail() throws Exception {
		// With mobile blanked and phone set to false, SecurityPhoneActivity shows the form for
		// setting a number.
		user("test01").put("mobile", "");
		SecurityPhoneActivity p = open(SecurityPhoneActivity.class, new Intent().putExtra("phone", false));
		type(p, R.id.phomail_edit, "13900000008");
		p.findViewById(R.id.re_obtain).performClick();
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get("13900000008") != null));
		type(p, R.id.vali_code, Backend.server.store.codes.get("13900000008"));
		p.findViewById(R.id.bn_save).performClick();
		assertTrue(toast("安全手机设置成功"));
		assertEquals("13900000008", user("test01").get("mobile"));
		user("test01").put("email", "");
		SecurityEmailActivity e = open(SecurityEmailActivity.class, new Intent());
		assertTrue(Backend.waitFor(() -> e.findViewById(R.id.phomail_edit) != null));
		// A malformed address is refused without waiting, since the toast is checked straight
		// after the click.
		type(e, R.id.phomail_edit, "bad-mail");
		e.findViewById(R.id.bn_save).performClick();
		assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		type(e, R.id.phomail_edit, "new01@example.com");
		e.findViewById(R.id.bn_save).performClick();
		// The success toast names the address, and the store now holds it.
		assertTrue(toast("激活邮件已发送至new01@example.com"));
		assertEquals("new01@example.com", user("test01").get("email"));
	}

	@Test
	public void boundPhoneAndEmailAreShown() {
		// With a phone bound, the screen shows it in email_phone2, which must contain the last
		// digits 0001.
		SecurityPhoneActivity p = open(SecurityPhoneActivity.class, new Intent());
		assertTrue(Backend.waitFor(() -> p.findViewById(R.id.email_phone2) != null));
		assertTrue(text(p, R.id.email_phone2), text(p, R.id.email_phone2).contains("0001"));
		// Modify starts a page whose htmlParam must carry the newly typed number.
		type(p, R.id.set_email, "13900000007");
		p.findViewById(R.id.modify).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(p).peekNextStartedActivity() != null));
		assertTrue(shadowOf(p).getNextStartedActivity().getStringExtra("htmlParam").contains("13900000007"));
		// The email extra set to true opens the view showing the bound address.
		SecurityEmailActivity e = open(SecurityEmailActivity.class, new Intent().putExtra("email", true));
		assertTrue(Backend.waitFor(() -> e.findViewById(R.id.email_phone2) != null));
		assertTrue(text(e, R.id.email_phone2), text(e, R.id.email_phone2).contains("example.com"));
		// The activation screen shows the registered address, and resending names it in the toast.
		EnAbleUserActivity en = open(EnAbleUserActivity.class, new Intent());
		assertTrue(Backend.waitFor(() -> "注册邮箱:test01@example.com".equals(text(en, R.id.email))));
		en.findViewById(R.id.bn_activate).performClick();
		assertTrue(toast("激活邮件已发送至test01@example.com"));
	}

	@Test
	public void bindMobileOldScreenChecksTheCode() {
		// The fields are set with setText directly on the TextViews.
		BindeMoblieActivity a = open(BindeMoblieActivity.class, new Intent());
		((TextView) a.findViewById(R.id.binde_cellphone)).setText("13800000001");
		a.findViewById(R.id.binde_security_code).performClick();
		assertTrue(Backend.waitFor(() -> Backend.server.store.codes.get("13800000001") != null));
		((TextView) a.findViewById(R.id.binde_code)).setText(Backend.server.store.codes.get("13800000001"));
		a.findViewById(R.id.binde_mobile_bt).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertEquals(com.quanotix.activitya.UnlockGesturePasswordActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// A successful code check leaves the number in the store's verified set.
		assertTrue(Backend.server.store.verified.contains("13800000001"));
	}

	@Test
	public void accountSecurityListOpensEachScreen() {
		AccountSecurityActivity a = open(AccountSecurityActivity.class, new Intent());
		android.widget.ListView lv = (android.widget.ListView) a.findViewById(R.id.account_secu_list);
		// Clicking position 5 with a null view must start CreateGesturePasswordActivity with phone
		// set to true.
		lv.performItemClick(null, 5, 5);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(CreateGesturePasswordActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(it.getBooleanExtra("phone", false));
		// Building the gesture screen from that intent must complete setup and return an instance.
		assertNotNull(Robolectric.buildActivity(CreateGesturePasswordActivity.class, it).setup().get());
		// CompleteUserInfoActivity is only built, so the check is that setup does not throw.
		Robolectric.buildActivity(com.quanotix.activitya.CompleteUserInfoActivity.class).setup();
	}
}
