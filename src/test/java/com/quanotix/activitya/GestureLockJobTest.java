/*
 * Checks the gesture lock: where SplashActivity and GuideActivity send the user given a saved
 * login and pattern, unlocking with right or wrong patterns, and the forget and other-account
 * links. It also covers drawing a new pattern twice and being asked for the pattern again after
 * time in the background. Patterns are written as coordinate pairs, turned into LockPatternView
 * cells by cells, and drawn with the shared draw helper.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.view.LockPatternView;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.R;

/** The launch route by saved user and pattern, unlocking, creating a pattern and the relock. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockJobTest {
	/**
	 * L joins four cells and is the pattern savedUserWithPattern stores; Z joins five and serves
	 * as the wrong pattern or the new one.
	 */
	static final int[][] L = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 2, 1 } };
	static final int[][] Z = { { 0, 0 }, { 0, 1 }, { 0, 2 }, { 1, 1 }, { 2, 0 } };

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Each pair goes to Cell.of in order, so the list keeps the drawing order.
	 */
	static List<LockPatternView.Cell> cells(int[]... cs) {
		LockPatternView.Cell[] out = new LockPatternView.Cell[cs.length];
		for (int i = 0; i < cs.length; i++)
			out[i] = LockPatternView.Cell.of(cs[i][0], cs[i][1]);
		return Arrays.asList(out);
	}

	static void savedUserWithPattern() throws Exception {
		Backend.login("test01", "123456");
		BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(cells(L));
		// isFirst false stops the splash from routing through the guide.
		BaseApplication.getInstance().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
	}

	/**
	 * Returns the class name of the next activity started from a, or null if there is none; each
	 * call consumes one started intent.
	 */
	static String next(android.app.Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void launchWithSavedUserAndPatternAsksThePatternThenOpensMain() throws Exception {
		savedUserWithPattern();
		// Replacing the in-memory user with a blank one leaves only saved data to route on.
		BaseApplication.getInstance().setUser(new com.quanotix.entity.User());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the looper past the splash delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		UnlockGesturePasswordActivity unlock = Backend.next(splash);
		assertEquals("test01", ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_name)).getText().toString());
		draw((LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview), L);
		Intent main = shadowOf(unlock).getNextStartedActivity();
		assertEquals(MainActivity3.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("CloseHint", false));
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void guideWithSavedUserAndPatternAsksThePattern() throws Exception {
		savedUserWithPattern();
		// With isFirst true the splash opens the guide; skipping it must still ask for the
		// pattern, restore test01 and clear isFirst.
		BaseApplication.getInstance().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirst", true).commit();
		BaseApplication.getInstance().setUser(new com.quanotix.entity.User());
		GuideActivity guide = Backend.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		guide.findViewById(R.id.guide_skip).performClick();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), next(guide));
		assertEquals("test01", BaseApplication.getInstance().getUser_2().getUsername());
		assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirst", true));
	}

	@Test
	public void launchWithoutPatternOrUserOpensMain() throws Exception {
		Backend.login("test01", "123456");
		BaseApplication.getInstance().setUser(new com.quanotix.entity.User());
		BaseApplication.getInstance().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity3.class.getName(), next(splash));
		// With no pattern saved in this test, the splash opens main and the blank user stays
		// logged out.
		assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
	}

	@Test
	public void wrongPatternsShakeCountDownAndLockOut() throws Exception {
		savedUserWithPattern();
		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		LockPatternView v = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
		TextView text = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_text);
		// Two cells are too short: this only toasts and is not counted, since the first real miss
		// below still leaves 4 of 5 tries.
		draw(v, new int[][] { { 0, 0 }, { 0, 1 } });
		assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
		draw(v, Z);
		assertEquals("密码错误，还可以再输入4次", text.getText().toString());
		assertNotNull(text.getAnimation());
		// Four more misses make five, which locks the view for 30 seconds.
		for (int i = 0; i < 4; i++)
			draw(v, Z);
		assertEquals("您已5次输错密码，请30秒后再试", ShadowToast.getTextOfLatestToast());
		// After 3 seconds the view is still disabled and shows a countdown; 31 more seconds pass
		// the lock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(v.isEnabled());
		assertTrue(text.getText().toString().endsWith("秒后重试"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(v.isEnabled());
		// No wrong pattern opens another screen.
		assertNull(next(unlock));
	}

	@Test
	public void forgotLogsOutAndOtherAccountKeepsTheUser() throws Exception {
		savedUserWithPattern();
		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		unlock.findViewById(R.id.gesturepwd_unlock_other).performClick();
		assertEquals(LoginNewActivity.class.getName(), next(unlock));
		// Other account opens login but keeps the saved user, whereas forget below logs out and
		// removes user_info.
		assertTrue(BaseApplication.getInstance().getUser_2().isLogged());
		unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
		assertEquals(MainActivity3.class.getName(), next(unlock));
		assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
		assertNull(BaseApplication.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_info", null));
	}

	@Test
	public void createdPatternMustBeDrawnTwiceAlikeThenUnlocks() throws Exception {
		Backend.login("test01", "123456");
		Intent in = new Intent(BaseApplication.getInstance(), CreateGesturePasswordActivity.class).putExtra("registerType", "1").putExtra("isOpen", "1");
		CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class, in).setup().get();
		LockPatternView v = (LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview);
		TextView header = (TextView) create.findViewById(R.id.gesturepwd_create_text);
		// The creator needs at least four cells, so this draw does not count as the first.
		draw(v, new int[][] { { 0, 0 }, { 0, 1 } });
		assertEquals("至少连接4个点，请重新绘制", header.getText().toString());
		draw(v, L);
		// L then Z differ, so the first draw is dropped and nothing is saved.
		draw(v, Z);
		assertEquals("与上次绘制不一致，请重新绘制", header.getText().toString());
		assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
		// Drawing Z twice confirms and saves it, so Z then passes checkPattern.
		draw(v, Z);
		draw(v, Z);
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
		// Started activities are consumed in order: OpenAccount2 first, then main.
		assertEquals(com.quanotix.wyt.OpenAccount2Activity.class.getName(), next(create));
		assertEquals(MainActivity3.class.getName(), next(create));
		assertTrue(BaseApplication.getInstance().getLockPatternUtils().checkPattern(cells(Z)));
	}

	@Test
	public void unlockWithoutSavedPatternGoesToCreate() throws Exception {
		Backend.login("test01", "123456");
		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class,
				new Intent(BaseApplication.getInstance(), UnlockGesturePasswordActivity.class).putExtra("isOpen", "1")).setup().get();
		// With no saved pattern, the unlock screen hands over to create at once and passes isOpen
		// on.
		Intent i = shadowOf(unlock).getNextStartedActivity();
		assertEquals(CreateGesturePasswordActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("isOpen"));
	}

	@Test
	public void fiveMinutesInTheBackgroundAsksThePatternAgain() throws Exception {
		savedUserWithPattern();
		ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(BaseApplication.getInstance().getPackageName(), 1, null);
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		// Marking the app process as background importance makes stopping main count as the app
		// leaving the foreground.
		shadowOf(am).setProcesses(Arrays.asList(p));
		ActivityController<MainActivity3> c = Robolectric.buildActivity(MainActivity3.class).setup();
		c.pause().stop();
		// One minute away does not relock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		c.restart().start().resume();
		assertNull(next(c.get()));
		c.pause().stop();
		// Six minutes away does, so the limit lies between one and six minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
		c.restart().start().resume();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), next(c.get()));
	}
}
