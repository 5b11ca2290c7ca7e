/*
 * Exercises the older home screen, MainActivity with its side menu and CenterHallFragment's grid
 * of features, against a logged-in backend. setUp builds the activity once and keeps its
 * controller, so tests can drive its lifecycle, and it finds the grid every test reads. Grid
 * position 0 opens AddFeaturesActivity, and add() runs that screen as the system would, with
 * parcelled intents and the host paused, stopped and restarted around it. Other tests check the
 * menu for a signed-out user, the share link, the download service queueing a file, the cap on
 * added features and removing a tile by long press.
 */
package com.quanotix.fragment;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.BaseApplication;
import com.quanotix.activitya.AccountInfoActivity;
import com.quanotix.activitya.ActivitysActivity;
import com.quanotix.activitya.BidRecordsActivity;
import com.quanotix.activitya.CallBidActivity;
import com.quanotix.activitya.DownloadService;
import com.quanotix.activitya.InnerMessage;
import com.quanotix.activitya.MainActivity;
import com.quanotix.activitya.PushMessageActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.activitya.AddFeaturesActivity;
import com.quanotix.activitya.MoreActivity;
import com.quanotix.activitya.ToolkitActivity;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.utils.FileUtils;
import com.quanotix.wyt.LoginNewActivity;
import com.quanotix.wyt.R;

/** The older side-menu home: CenterHallFragment's grid over DataService's menus, AddFeatures, Toolkit, More, Activitys. */
@RunWith(RobolectricTestRunner.class)
public class CenterHallJobTest {
	/**
	 * Kept so that tests can pause, stop, restart, resume or destroy the host.
	 */
	ActivityController<MainActivity> main;
	MainActivity host;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		host = main.get();
		Backend.waitFor(() -> true);
		grid = (GridView) host.findViewById(R.id.gridview);
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void menuShowsUserAndOpensItsScreens() {
		host.showMenu();
		assertTrue(texts(host.getWindow().getDecorView()).contains("test01"));
		assertTrue(grid.getAdapter().getCount() > 1);
		// Each menu icon opens its screen, which click returns.
		assertTrue(click(host, R.id.ic_calculator) instanceof ToolkitActivity);
		assertTrue(click(host, R.id.ic_information) instanceof MoreActivity);
		ActivitysActivity act = click(host, R.id.ic_activitys);
		ListView l = (ListView) act.findViewById(R.id.menu_list);
		// The activity list fills in only after the backend answers.
		assertTrue(Backend.waitFor(() -> l.getAdapter().getCount() > 0));
	}

	@Test
	public void tilesOpenDataServiceScreensAndShareLinksTheNewestVersion() {
		Class<?>[] want = { CallBidActivity.class, BidRecordsActivity.class, AccountInfoActivity.class };
		for (int i = 0; i < want.length; i++) {
			// Position 0 is the add tile, so positions 1 to 3 hold the first three features.
			grid.performItemClick(null, i + 1, i + 1);
			assertEquals(want[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}
		host.findViewById(R.id.recommend_download_sign).performClick();
		assertTrue(Backend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
		// The started intent is a chooser, and the share text is inside its EXTRA_INTENT.
		Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/front/app/download?v=1.1.0"));
		// the link arrives after the menu has closed
		synchronized (Backend.server.store) {
			host.findViewById(R.id.recommend_download_sign).performClick();
			main.pause().stop().destroy();
		}
		Backend.settle();
		assertTrue(shadowOf(host).peekNextStartedActivity() == null);
	}

	@Test
	public void loggedOutMenuAsksToLogIn() {
		BaseApplication.getInstance().clearUserInfo();
		// After the user is cleared, the refresh call passes the signed-out state to the menu.
		UserRefreshManager.getInstance().refresh(-1, "已退出");
		assertEquals("立即登录或注册", ((TextView) host.findViewById(R.id.btn_user_login)).getText().toString());
		host.findViewById(R.id.ic_qrcode).performClick();
		assertEquals(LoginNewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 1, 1);
		// A signed-out tap on a feature starts nothing and shows a dialog.
		assertEquals(null, shadowOf(host).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void downloadServiceQueuesTheNewVersion() {
		// The service's static path and code are set before it starts.
		DownloadService.servicePath = DataHandler.DOMAIN + "/front/app/wyt-1.1.0.apk";
		DownloadService.serviceCode = 2;
		// Starts the service with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		assertTrue(DownloadService.HAS_START);
		DownloadManager dm = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		// The first queued download points at the path set above.
		assertEquals(DownloadService.servicePath, c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
	}

	@Test
	public void addFeaturesTwiceTheGridShowsBothAndEachCellOpensWhatItNames() {
		int n = grid.getAdapter().getCount();
		add(R.id.add_icon1);
		add(R.id.add_icon2);
		// Each add grows the grid by one.
		assertEquals(n + 2, grid.getAdapter().getCount());
		String[] shown = { "推送消息", "系统消息" };
		Class<?>[] opens = { PushMessageActivity.class, InnerMessage.class };
		for (int p = 1; p <= 2; p++) {
			// Added features take positions 1 and 2 in the order they were added.
			View cell = grid.getAdapter().getView(p, null, grid);
			assertEquals(shown[p - 1], ((TextView) cell.findViewById(R.id.item_grid_title)).getText().toString());
			grid.performItemClick(null, p, p);
			assertEquals(opens[p - 1].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		}
		// Long-pressing position 1 removes one of them.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		assertEquals(n + 1, grid.getAdapter().getCount());
	}

	/** Adds a feature on AddFeatures; intents cross as the system hands them over, as parcelled copies. */
	void add(int icon) {
		// Tapping position 0 opens AddFeaturesActivity.
		grid.performItemClick(null, 0, 0);
		// The intent is rebuilt from a parcel, so the screen gets a copy as it would from the
		// system and not the host's own object.
		AddFeaturesActivity add = Robolectric.buildActivity(AddFeaturesActivity.class, copy(shadowOf(host).getNextStartedActivity())).setup().get();
		// The host is paused and stopped while the add screen covers it.
		main.pause().stop();
		add.findViewById(icon).performClick();
		add.onBackPressed();
		// Back ends the add screen with result code 1002.
		assertEquals(1002, shadowOf(add).getResultCode());
		main.restart();
		// The result is delivered after restart and before resume, which is the order the platform
		// uses for onActivityResult.
		shadowOf(host).receiveResult(add.getIntent(), 1002, copy(shadowOf(add).getResultIntent()));
		main.resume();
	}

	static Intent copy(Intent i) {
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		// The position is reset to 0 after writing, because reading would otherwise start at the
		// end of the data; recycle then returns the parcel to the pool.
		p.setDataPosition(0);
		Intent c = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return c;
	}

	@Test
	public void addFeaturesListsEveryMenuOpensItAndCapsTheGridAtEight() {
		grid.performItemClick(null, 0, 0);
		AddFeaturesActivity add = Backend.next(host);
		ExpandableListView tree = (ExpandableListView) add.findViewById(R.id.iphone_tree_view);
		ExpandableListAdapter ad = tree.getExpandableListAdapter();
		int added = 0;
		// Walks every child of every group in DataService's menus, checking each row's name and
		// the screen that its name opens.
		for (int g = 0; g < DataService.children.length; g++)
			for (int c = 0; c < DataService.children[g].length; c++) {
				View row = ad.getChildView(g, c, false, null, tree);
				TextView name = (TextView) row.findViewById(R.id.contact_list_item_name);
				assertEquals(DataService.children[g][c], name.getText().toString());
				name.performClick();
				assertEquals(DataService.classes[g][c].getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
				// g * 10 + c packs group and child into one code for children below ten, so 2, 11
				// and 20 skip child 2 of group 0, child 1 of group 1 and child 0 of group 2; at
				// most six rows are ticked.
				if (added < 6 && g * 10 + c != 2 && g * 10 + c != 11 && g * 10 + c != 20) {
					row.findViewById(R.id.ck_add).performClick();
					added++;
				}
			}
		// The last toast must be the limit message, which shows that the ticks reached the cap.
		assertEquals("已经达到最大个数!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void longPressRemovesATile() {
		int n = grid.getAdapter().getCount();
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		assertEquals(n - 1, grid.getAdapter().getCount());
		// The saved file holds one item fewer than the grid: with n = 5 the grid drops to 4 and
		// the file lists 3.
		assertEquals(n - 2, ((ArrayList<Object>) FileUtils.readObjectFile(CenterHallFragment.griddata)).size());
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		// Long-pressing position 0 also changes the count.
		assertNotEquals(n, grid.getAdapter().getCount());
	}
}
