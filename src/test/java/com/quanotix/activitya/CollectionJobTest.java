/*
 * Exercises the favourites, followed-users and blacklist screens against the Backend test server.
 * Each test checks both what the lists show and the rows left in the server store's tables. List
 * sizes are read through count. Rows are removed through delete, which feeds a context-menu
 * selection straight to the activity, and blacklist entries are added through addBlacklist. The
 * tests log in as test01, whose rows they look up by user_id 1.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.wyt.R;

/** Favourites (MyCollectionl), follows (Myfocused) and the blacklist (Blacklist, AddBlacklist). */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobTest {
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Returns -1 while the list or its adapter is missing, so a wait for a size of 0 passes only
	 * once the list has really loaded empty.
	 */
	static int count(View root, int id) {
		ListView l = list(root, id);
		return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
	}

	/** long-press "删除" on a row, as the context menu hands it over */
	static void delete(Activity a, ListView l, int pos) {
		// The target view is null; the activity gets only the row position and the adapter's id
		// for that row, which is what a real long-press's menu info carries.
		ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, pos, l.getAdapter().getItemId(pos));
		// The fake item overrides getMenuInfo because the activity reads the chosen row from it.
		a.onContextItemSelected(new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	static AddBlacklistActivity addBlacklist(String reason) {
		// Always targets bid 3's borrower jiekuan01; the reason is typed and submitted at once, so
		// an empty reason is checked on the spot.
		AddBlacklistActivity a = Robolectric.buildActivity(AddBlacklistActivity.class,
				new Intent().putExtra("bid_id", 3L).putExtra("name", "jiekuan01")).setup().get();
		((EditText) a.findViewById(R.id.blacklist_add_reason)).setText(reason);
		a.findViewById(R.id.blacklist_add_btn).performClick();
		return a;
	}

	@Test
	public void blacklistABorrowerThenRemoveHim() throws Exception {
		Backend.login("test01", "123456");
		AddBlacklistActivity a = addBlacklist("逾期不还");
		// On success the screen closes itself, so finishing marks that the server accepted the
		// entry.
		assertTrue(Backend.waitFor(a::isFinishing));
		assertEquals("已将jiekuan01加入黑名单", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Backend.server.store.where("blacklist", "user_id", 1).size());
		BlacklistActivity b = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
		View root = b.findViewById(R.id.exlist);
		assertTrue(Backend.waitFor(() -> count(root, 0) == 1));
		View r = list(root, 0).getAdapter().getView(0, null, list(root, 0));
		assertEquals("jiekuan01", ((TextView) r.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("逾期不还", ((TextView) r.findViewById(R.id.tv_reason)).getText().toString());
		// Removing the only row must empty both the list and the store table.
		delete(b, list(root, 0), 0);
		assertTrue(Backend.waitFor(() -> count(root, 0) == 0));
		assertEquals(0, Backend.server.store.where("blacklist", "user_id", 1).size());
	}

	@Test
	public void addingToTheBlacklistChecksReasonAndDuplicates() throws Exception {
		Backend.login("test01", "123456");
		// An empty reason is refused with a toast straight away, so no wait is needed.
		addBlacklist("");
		assertEquals("请填写加入黑名单的原因", ShadowToast.getTextOfLatestToast());
		addBlacklist("逾期不还");
		// Waits for the first entry to reach the store, so the third call meets the duplicate
		// check instead of racing it.
		Backend.waitFor(() -> Backend.server.store.where("blacklist", "user_id", 1).size() == 1);
		AddBlacklistActivity a = addBlacklist("又一次");
		assertTrue(Backend.waitFor(() -> "该用户已在黑名单中".equals(ShadowToast.getTextOfLatestToast())));
		// A refused entry leaves the form open for another try.
		assertTrue(!a.isFinishing());
		// After switching to jiekuan01, the target is the logged-in user, which the server refuses
		// separately.
		Backend.login("jiekuan01", "123456");
		addBlacklist("自己");
		assertTrue(Backend.waitFor(() -> "不能把自己加入黑名单".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void favouritesListBothTabsSearchAndRemove() throws Exception {
		Backend.login("test01", "123456");
		MyCollectionlActivity c = Robolectric.buildActivity(MyCollectionlActivity.class).setup().get();
		View pager = c.findViewById(R.id.pager);
		// Tab 1 holds the favourite bids (two rows) and tab 2 the favourite debt transfers (one
		// row).
		assertTrue(Backend.waitFor(() -> count(pager, 1) == 2 && count(pager, 2) == 1));
		assertTrue(row(list(pager, 1), 0).contains("30天短期借款"));
		assertTrue(row(list(pager, 2), 0).toString(), row(list(pager, 2), 0).contains("房屋出租经营借款债权转让"));
		((EditText) c.findViewById(R.id.et_search)).setText("周转");
		// The search only filters the shown list: after the one match is deleted, the store still
		// keeps the other favourite bid.
		c.findViewById(R.id.bn_search).performClick();
		assertTrue(Backend.waitFor(() -> count(pager, 1) == 1));
		delete(c, list(pager, 1), 0);
		assertTrue(Backend.waitFor(() -> count(pager, 1) == 0));
		assertEquals(1, Backend.server.store.where("attention_bids", "user_id", 1).size());
		// Switches to the right tab before deleting from list 2.
		c.findViewById(R.id.rb_right).performClick();
		delete(c, list(pager, 2), 0);
		assertTrue(Backend.waitFor(() -> count(pager, 2) == 0));
		assertEquals(0, Backend.server.store.where("attention_debts", "user_id", 1).size());
	}

	@Test
	public void followedUsersCanBeUnfollowedOrPicked() throws Exception {
		Backend.login("test01", "123456");
		MyfocusedActivity f = Robolectric.buildActivity(MyfocusedActivity.class).setup().get();
		View root = f.findViewById(R.id.pull_list);
		assertTrue(Backend.waitFor(() -> count(root, 0) == 1));
		ListView l = list(root, 0);
		// The row view is built once and kept; its focus button is used at the end to unfollow.
		View r = l.getAdapter().getView(0, null, l);
		assertTrue(Backend.texts(r).contains("jiekuan01"));
		// Opened with ACTION_PICK, tapping a user returns that name in the "choose" extra.
		MyfocusedActivity pick = Robolectric.buildActivity(MyfocusedActivity.class, new Intent(Intent.ACTION_PICK)).setup().get();
		assertTrue(Backend.waitFor(() -> count(pick.findViewById(R.id.pull_list), 0) == 1));
		ListView pl = list(pick.findViewById(R.id.pull_list), 0);
		pl.performItemClick(null, 0, 0);
		assertEquals("jiekuan01", shadowOf(pick).getResultIntent().getStringExtra("choose"));
		r.findViewById(R.id.focus).performClick();
		// Unfollowing asks for confirmation, and pressing 是 in the dialog sends the removal.
		Backend.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
		assertTrue(Backend.waitFor(() -> Backend.server.store.where("attentions", "user_id", 1).isEmpty() && l.getAdapter().getCount() == 0));
	}
}
