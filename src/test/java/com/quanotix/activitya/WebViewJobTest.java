/*
 * Follows a recharge from the amount form into WebViewActivity and through the depository's pages,
 * checking when the screen shows a result. The form goes through Backend.submit, and Backend.show
 * loads the answer. Only the callback page under /front/PaymentAction/complete raises the result
 * dialog, and a second result is ignored once one is shown. Confirming the dialog ends the screen
 * with code 100, and a resent form is refused without changing the balance.
 */
package com.quanotix.activitya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.quanotix.Backend;
import com.quanotix.wyt.R;

/** The depository payment page: WebView reads the result only from the depository's callback page, once. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void onlyTheCallbackPageGivesOneResult() throws Exception {
		final RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((EditText) r.findViewById(R.id.edtAmount)).setText("100");
		r.findViewById(R.id.btnRecharge).performClick();
		// The recharge starts the web screen only after the backend answers, so the test waits for
		// the started intent.
		assertTrue(Backend.waitFor(() -> shadowOf(r).peekNextStartedActivity() != null));
		Intent it = shadowOf(r).getNextStartedActivity();
		assertEquals("充值", it.getStringExtra("type"));
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
		WebView wv = (WebView) w.findViewById(R.id.mainWebview);
		// The form loaded into the WebView is kept so that a later check can confirm it carries
		// the amount.
		String form = shadowOf(wv).getLastLoadDataWithBaseURL().data;
		String[] done = Backend.submit(wv);
		// The same answer under another path must raise no dialog.
		Backend.show(wv, done[0].replace("/front/PaymentAction/complete", "/other"), done[1]);
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		Backend.show(wv, done[0], done[1]);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Backend.texts(d.getWindow().getDecorView()).contains("充值100元成功"));
		// A second result passed straight to the script bridge leaves the first dialog in place.
		w.new InJavaScript().showResult("<head>{\"error\":-1,\"msg\":\"x\"}</head>");
		assertTrue(ShadowDialog.getLatestDialog() == d);
		Backend.click(d.getWindow().getDecorView(), "确定");
		assertEquals(100, shadowOf(w).getResultCode());
		assertEquals(-1, shadowOf(w).getResultIntent().getIntExtra("error", 0));
		// The balance grows by the 100 recharged to 50100, and it is checked again after the
		// refused resend below.
		assertEquals(50100, Backend.num(Backend.user("test01").get("availableBalance")), 0.001);
		// the same form sent again is refused by the depository
		WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
		WebView wv2 = (WebView) again.findViewById(R.id.mainWebview);
		// A fresh screen built from the same intent submits the identical form.
		String[] twice = Backend.submit(wv2);
		Backend.show(wv2, twice[0], twice[1]);
		assertTrue(Backend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("无效的交易请求"));
		assertEquals(50100, Backend.num(Backend.user("test01").get("availableBalance")), 0.001);
		assertTrue(form.contains("充值100"));
	}
}
