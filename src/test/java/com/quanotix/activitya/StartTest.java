/*
 * Walks the app's start under Robolectric with native graphics. The launcher leads to the guide on
 * the first run, and skipping the guide reaches the main screen. A later launch goes straight to
 * the main screen, and Back on the launcher starts nothing. The second test switches
 * MainActivity3's three tabs and checks the static cur index and which tagged fragment is hidden.
 * save renders the main screen into a PNG file so its look can be inspected after the run.
 */
package com.quanotix.activitya;

import static com.quanotix.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.quanotix.Backend;
import com.quanotix.wyt.R;

/** The start: launcher → guide on first run → main screen with the home tab showing the stand-in's loans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Before
	public void setUp() {
		// Only the backend is started; no user logs in for these tests.
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void startsOnGuideThenHomeTabWithTheStandInsLoans() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		GuideActivity guide = Backend.next(splash);
		guide.findViewById(R.id.guide_skip).performClick();
		final MainActivity3 main = Backend.next(guide);
		// the home tab shows the best bid that the stand-in picks: the open loan J5
		assertTrue(Backend.waitFor(() -> texts(main.getWindow().getDecorView()).contains("J5")));
		assertEquals(0, MainActivity3.cur);

		View root = main.getWindow().getDecorView();
		List<String> texts = texts(root);
		// Prints the screen's visible texts to standard output, joined by " | ".
		System.out.println("Screen: " + main.getClass().getSimpleName() + "\n" + String.join(" | ", texts));
		save(root, new File("target/start.png"));

		// a second start no longer shows the guide
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper three seconds so that the launcher's timed step can fire before
		// its started intent is read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(MainActivity3.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		// Back during the splash: the app leaves and opens no screen afterwards
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		left.get().onBackPressed();
		// Pausing and stopping after Back, then idling, checks that a pending step does not start
		// the main screen once the launcher has left.
		left.pause().stop();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void theThreeTabsSwitch() {
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
		main.findViewById(R.id.main3_tab_invest).performClick();
		// Lets the posted fragment transaction run before the tab state is read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, MainActivity3.cur);
		assertTrue(fm.findFragmentByTag("main3_invest") instanceof com.quanotix.fragment.InvestFragment3);
		// Switching hides the previous tab's fragment instead of removing it, so the tag lookup
		// still finds it.
		assertTrue(fm.findFragmentByTag("main3_home").isHidden());
		main.findViewById(R.id.main3_tab_mine).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, MainActivity3.cur);
		assertTrue(fm.findFragmentByTag("main3_mine") instanceof com.quanotix.fragment.Personal_CenterFragment3);
		assertTrue(fm.findFragmentByTag("main3_invest").isHidden());
		main.findViewById(R.id.main3_tab_home).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, MainActivity3.cur);
		assertTrue(!fm.findFragmentByTag("main3_home").isHidden() && fm.findFragmentByTag("main3_mine").isHidden());
	}

	static void save(View root, File file) throws Exception {
		// Measures with exact 480 by 854 pixel specs and lays out at that size, because a window
		// in the test has no real display to size it; views left at zero size would draw nothing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 854);
		Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates the target folder if needed; PNG is lossless, so the quality of 100 does not
		// change the output.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
