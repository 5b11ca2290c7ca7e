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
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.WebViewAllActivity;
import com.quanotix.wyt.R;

/** Bank cards: CreditSet (list, bind, delete, refresh, unbind through WebViewAll) and the older AlterCredit. */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Counts stored bank rows for user id 1, read straight from the store so a check does not
	 * depend on what the screen shows.
	 */
	static int cards() {
		return Backend.server.store.where("banks", "user_id", 1L).size();
	}

	@Test
	public void listsDeletesAndBindsACard() throws Exception {
		Backend.login("test01", "123456");
		final CreditSetActivity a = Backend.fromMine(R.id.personal_card);
		final ListView lv = (ListView) a.findViewById(R.id.credit_list);
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 1));
		// The stored card is shown masked, with only its last four digits.
		assertTrue(Backend.texts(lv.getAdapter().getView(0, null, lv)).contains(" **** **** **** 1234"));
		int w = lv.getWidth();
		// Dragging from near the right edge to the middle at y = 20, on the first row, slides that
		// row open and shows its delete button.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 10, 20, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w / 2, 20, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2, 20, 0));
		View del = lv.getChildAt(0).findViewById(R.id.card_delete);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		Backend.click(d.getWindow().getDecorView(), "确定");
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 0));
		// The delete must show in both places: the toast on screen and no rows left in the store.
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cards());
		final CreditSetActivity b = Robolectric.buildActivity(CreditSetActivity.class).setup().get();
		// The add icon shows only once the screen has loaded, so it is tapped only then.
		assertTrue(Backend.waitFor(() -> b.findViewById(R.id.top_right_icon).getVisibility() == android.view.View.VISIBLE));
		b.findViewById(R.id.top_right_icon).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(b).peekNextStartedActivity() != null));
		// pay builds the depository page, posts its form with bankName and bankCardNum replaced,
		// and confirms the result dialog. It returns the dialog text.
		assertTrue(Backend.pay(b, R.id.mainWebview, "bankName", "中国银行", "bankCardNum", "6216610000004321").contains("成功"));
		assertEquals(1, cards());
		// Tapping the first tab reloads the list, which must now hold the newly bound card.
		b.findViewById(R.id.credit_text1).performClick();
		final ListView lb = (ListView) b.findViewById(R.id.credit_list);
		assertTrue(Backend.waitFor(() -> lb.getAdapter().getCount() == 1));
		assertTrue(Backend.texts(lb.getAdapter().getView(0, null, lb)).contains("中国银行"));
	}

	@Test
	public void companyUnbindGoesThroughTheDepositoryPage() throws Exception {
		// The store is changed before login so that the login answer carries the company flag,
		// which relabels the second tab as the unbind entry.
		Backend.user("test01").put("isCorp", 1);
		Backend.login("test01", "123456");
		final CreditSetActivity a = Robolectric.buildActivity(CreditSetActivity.class).setup().get();
		assertEquals("企业绑定卡解绑", ((TextView) a.findViewById(R.id.credit_text2)).getText().toString());
		final ListView lv = (ListView) a.findViewById(R.id.credit_list);
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 1));
		a.findViewById(R.id.credit_text2).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertEquals(WebViewAllActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		// With no fields given, the form is posted as served, and the result reaches the screen,
		// which empties its list.
		assertTrue(Backend.pay(a, R.id.webview_all).contains("解绑银行卡成功"));
		assertEquals(0, cards());
		assertTrue(Backend.waitFor(() -> lv.getAdapter().getCount() == 0));
	}

	@Test
	public void withoutDepositoryAccountTheBindLeadsToOpeningIt() throws Exception {
		// test02 has no depository account: the list tab shows a toast and the add icon a dialog
		// whose confirm starts the account-opening screen.
		Backend.login("test02", "123456");
		final CreditSetActivity a = Robolectric.buildActivity(CreditSetActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.credit_list);
		assertTrue(Backend.waitFor(() -> a.findViewById(R.id.top_right_icon).getVisibility() == android.view.View.VISIBLE));
		a.findViewById(R.id.credit_text1).performClick();
		assertTrue(Backend.waitFor(() -> "请先开通资金存管账户".equals(ShadowToast.getTextOfLatestToast())));
		a.findViewById(R.id.top_right_icon).performClick();
		assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && Backend.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先开通资金存管账户")));
		Backend.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals(com.quanotix.wyt.OpenAccount2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Nothing is listed for a user without an account.
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void olderScreenChecksTheFieldsAndBindsTheTypedCard() throws Exception {
		Backend.login("test01", "123456");
		final AlterCreditActivity a = Robolectric.buildActivity(AlterCreditActivity.class, new Intent().putExtra("type", CreditSetActivity.addAskCode)).setup().get();
		((EditText) a.findViewById(R.id.edit_credit_bank)).setText("中国银行");
		a.findViewById(R.id.edit_credit_ok).performClick();
		// A missing account number is refused by a toast before any request or depository page.
		assertEquals("请填写账号", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_credit_number)).setText("6216610000004321");
		((EditText) a.findViewById(R.id.edit_credit_payee)).setText("李四");
		a.findViewById(R.id.edit_credit_ok).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Backend.pay(a, R.id.mainWebview);
		assertEquals("中国银行", Backend.server.store.find("banks", "account", "6216610000004321").get("bankName"));
		assertEquals("李四", Backend.server.store.find("banks", "account", "6216610000004321").get("accountName"));
		// Two, because test01 already had one card before the typed one was bound.
		assertEquals(2, cards());
	}
}
