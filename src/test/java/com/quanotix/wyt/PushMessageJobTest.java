/*
 * Exercises push messages on the newer tabbed screen and on the older list screen. It covers
 * opening a message's HTML detail, clearing all messages, and the dialog a received push brings
 * up. Each test starts the backend as test01. The helper pushes reads the server's pushmsgs table,
 * list and texts read what a screen lists, and html reads what a detail WebView loaded. Clearing
 * is checked on both sides, store table and on-screen list.
 */
package com.quanotix.wyt;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.activitya.PushMessageActivity;
import com.quanotix.activitya.PushMessageDetailsActivity;
import com.quanotix.push.MyPushMessageReceiver;

/** Push messages, their details, clearing them and the push dialog. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {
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
	 * Each row is a map of a push's fields. The clearing tests require this table to end up empty.
	 */
	static List<Map<String, Object>> pushes() {
		return Backend.server.store.table("pushmsgs");
	}

	/**
	 * True only if some text in the activity's list equals the given string exactly.
	 */
	static boolean shows(Activity a, String text) {
		return texts(list(a)).contains(text);
	}

	/**
	 * Returns the data last given to the WebView's loadDataWithBaseURL. If nothing was loaded it
	 * returns an empty string, so callers can call contains on it, or compare it to "", without a
	 * null check.
	 */
	static String html(Activity details) {
		WebView wv = (WebView) details.findViewById(R.id.mWebview);
		return shadowOf(wv).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void homeOpensTheInvestTabsAndADetail() {
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		// The home screen's push-message button opens PushMessage3Activity, taken with
		// Backend.next.
		main.findViewById(R.id.home_push_message).performClick();
		PushMessage3Activity push = Backend.next(main);
		assertTrue(Backend.waitFor(() -> shows(push, "新标上线提醒")));
		// The first tab lists the new-loan notice but not the newcomer-activity one. That shows
		// the list is filtered by type, not a mix.
		assertFalse(shows(push, "新手专享活动"));
		push.findViewById(R.id.push_layout3).performClick();
		// Both conditions must hold, so the wait ends only once push_layout3's tab has replaced
		// the list, not merely added to it.
		assertTrue(Backend.waitFor(() -> shows(push, "新手专享活动") && !shows(push, "新标上线提醒")));
		ListView lv = list(push);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		PushMessageDetailsActivity det = Backend.next(push);
		assertTrue(Backend.waitFor(() -> html(det).contains("首次出借即可获得出借奖励")));
		// checkBox2 switches the detail's WebView background to Color.DKGRAY.
		det.findViewById(R.id.checkBox2).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf((WebView) det.findViewById(R.id.mWebview)).getBackgroundColor() == android.graphics.Color.DKGRAY));
	}

	@Test
	public void clearingRemovesEveryPushAndAnEmptyListIsNotCleared() {
		// messageType 1 selects the tab the screen opens on, without going through the home
		// screen.
		PushMessage3Activity push = Robolectric.buildActivity(PushMessage3Activity.class,
				new Intent().putExtra("messageType", "1")).setup().get();
		assertTrue(Backend.waitFor(() -> list(push).getAdapter().getCount() > 0));
		push.findViewById(R.id.top_right_ll).performClick();
		// The toast reports how many pushes were removed, five for the test01 fixtures. The store
		// table must then be empty as well.
		assertTrue(Backend.waitFor(() -> "已清空5条推送消息".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(pushes().isEmpty());
		assertTrue(Backend.waitFor(() -> list(push).getAdapter().getCount() == 0));
		push.findViewById(R.id.top_right_ll).performClick();
		// Asserted straight after the click with no wait, so on an empty list the 暂无推送消息 toast is
		// shown synchronously.
		assertEquals("暂无推送消息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderScreenListsAllTypesFiltersAndClears() {
		PushMessageActivity old = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
		// The older screen lists every type together until push_text3 filters out the bill notice.
		assertTrue(Backend.waitFor(() -> shows(old, "账单出账提醒") && shows(old, "新标上线提醒")));
		old.findViewById(R.id.push_text3).performClick();
		assertTrue(Backend.waitFor(() -> !shows(old, "账单出账提醒") && shows(old, "新标上线提醒")));
		ListView lv = list(old);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		PushMessageDetailsActivity det = Backend.next(old);
		assertTrue(Backend.waitFor(() -> html(det).contains("30天短期借款")));
		// Clearing from the older screen empties both the store table and its list.
		old.findViewById(R.id.top_right_ll).performClick();
		assertTrue(Backend.waitFor(() -> pushes().isEmpty() && list(old).getAdapter().getCount() == 0));
	}

	@Test
	public void aPushShowsTheDialogWhichOpensTheNewestMessage() {
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		// Map.of returns an unmodifiable map, so it is copied into a HashMap before insertion. The
		// row is inserted before the broadcast, so the detail opened from the dialog can find the
		// newest message.
		Backend.server.store.insert("pushmsgs", new java.util.HashMap<>(Map.of("msgType", 1, "title", "新标J6上线", "content", "<p>新标J6已上线</p>",
				"image_filename", "", "time", System.currentTimeMillis())));
		main.sendBroadcast(new Intent(main, MyPushMessageReceiver.class).putExtra("message", "新标J6上线"));
		// Idling the main looper delivers the broadcast to MyPushMessageReceiver, so the dialog
		// exists when read below.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("新标J6上线", ((TextView) d.findViewById(R.id.popupWindow_text)).getText().toString());
		// The dialog's login button closes it and starts PushMessageDetailsActivity for the newest
		// push.
		d.findViewById(R.id.login).performClick();
		assertFalse(d.isShowing());
		assertTrue(Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		PushMessageDetailsActivity det = Backend.next(main);
		assertTrue(Backend.waitFor(() -> html(det).contains("新标J6已上线")));
	}

	@Test
	public void anUnknownMessageShowsNoDetail() {
		// Message id 999 matches no fixture row.
		Intent it = new Intent().putExtra("message_id", "999").putExtra("message_title", "x");
		PushMessageDetailsActivity det = Robolectric.buildActivity(PushMessageDetailsActivity.class, it).setup().get();
		// Waits a fixed second. The wait's result is ignored, because its condition is only
		// elapsed time. It gives any load the detail starts time to finish before asserting that
		// nothing was loaded.
		long end = System.currentTimeMillis() + 1000;
		Backend.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("", html(det));
	}
}
