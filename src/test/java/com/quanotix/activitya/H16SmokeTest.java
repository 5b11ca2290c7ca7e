package com.quanotix.activitya;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.Backend;

@RunWith(RobolectricTestRunner.class)
public class H16SmokeTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	@Test
	public void all() throws Exception {
		String[] cs = { "com.quanotix.wyt.PushMessage3Activity", "com.quanotix.activitya.PushMessageDetailsActivity", "com.quanotix.activitya.PushMessageActivity",
				"com.quanotix.activitya.SystemMessage", "com.quanotix.activitya.SysMsgDetail", "com.quanotix.activitya.InMailBoxActicity",
				"com.quanotix.activitya.ReceivedMailDetail", "com.quanotix.activitya.ReplyGenerMail", "com.quanotix.activitya.SendMsgToActivity",
				"com.quanotix.activitya.InMailDetalAct", "com.quanotix.activitya.ReplyBorrowQuestionActivity", "com.quanotix.activitya.SendMessageActivity",
				"com.quanotix.activitya.InnerMessage", "com.quanotix.wyt.InviteAwardActivity", "com.quanotix.wyt.CPSframeworkActivity",
				"com.quanotix.wyt.MyQrcode3Activity", "com.quanotix.activitya.PromoteMemberDetailsActivity", "com.quanotix.wyt.InviteRegisterActivity",
				"com.quanotix.activitya.MyQrcodeActivity", "com.quanotix.activitya.PromoteMemberActivity", "com.quanotix.activitya.PromoteIncomeActivity",
				"com.quanotix.activitya.PromoteDetailsActivity" };
		for (String c : cs) {
			try {
				Intent it = new Intent();
				it.setClassName("com.quanotix.wyt", c);
				Activity a = Robolectric.buildActivity(Class.forName(c).asSubclass(Activity.class), it).setup().get();
				long e = System.currentTimeMillis() + 1500; Backend.waitFor(() -> System.currentTimeMillis() > e);
				System.out.println("OK " + c + ": " + texts(a.getWindow().getDecorView()));
			} catch (Throwable e) {
				System.out.println("FAIL " + c + ": " + e);
				StackTraceElement[] st = e.getStackTrace();
				for (int i = 0; i < Math.min(6, st.length); i++) System.out.println("   " + st[i]);
				if (e.getCause() != null) System.out.println("  cause " + e.getCause());
			}
		}
	}
}
