package com.quanotix.fragment;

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

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.Backend;
import com.quanotix.activitya.ActivitysActivity;
import com.quanotix.activitya.AddFeaturesActivity;
import com.quanotix.activitya.MoreActivity;
import com.quanotix.activitya.ToolkitActivity;
import com.quanotix.utils.FileUtils;
import com.quanotix.wyt.R;

/** The older side-menu home (I63): CenterHallFragment's grid over DataService's menus, AddFeatures, Toolkit, More, Activitys. */
@RunWith(RobolectricTestRunner.class)
public class CenterHallJobTest {
	FragmentActivity host;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Backend.login("test01", "123456");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CenterHallFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Backend.waitFor(() -> true);
		grid = (GridView) host.findViewById(R.id.gridview);
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	static <T extends Activity> T click(Activity a, int id) {
		a.findViewById(id).performClick();
		return Backend.next(a);
	}

	@Test
	public void menuShowsUserAndOpensItsScreens() {
		assertEquals("test01", ((TextView) host.findViewById(R.id.btn_user_login)).getText().toString());
		assertTrue(grid.getAdapter().getCount() > 1);
		assertTrue(click(host, R.id.ic_calculator) instanceof ToolkitActivity);
		assertTrue(click(host, R.id.ic_information) instanceof MoreActivity);
		ActivitysActivity act = click(host, R.id.ic_activitys);
		ListView l = (ListView) act.findViewById(R.id.menu_list);
		assertTrue(Backend.waitFor(() -> l.getAdapter().getCount() > 0));
		grid.performItemClick(null, 1, 1);
		assertTrue(shadowOf(host).getNextStartedActivity() != null);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void addFeaturesTogglesATileAndSavesTheGrid() {
		int n = ((ArrayList<Object>) FileUtils.readObjectFile(CenterHallFragment.griddata)).size();
		grid.performItemClick(null, 0, 0);
		AddFeaturesActivity add = Backend.next(host);
		add.findViewById(R.id.add_icon1).performClick();
		add.onBackPressed();
		assertEquals(1002, shadowOf(add).getResultCode());
		int m = ((ArrayList<Object>) FileUtils.readObjectFile(CenterHallFragment.griddata)).size();
		assertEquals(1, Math.abs(m - n));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void longPressRemovesATile() {
		int n = grid.getAdapter().getCount();
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		assertEquals(n - 1, grid.getAdapter().getCount());
		assertEquals(n - 2, ((ArrayList<Object>) FileUtils.readObjectFile(CenterHallFragment.griddata)).size());
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertNotEquals(n, grid.getAdapter().getCount());
	}
}
