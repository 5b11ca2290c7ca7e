package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.alibaba.fastjson.JSON;
import com.quanotix.activitya.MainActivity3;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.LockPatternView;
import com.quanotix.view.MonthDateView;
import com.quanotix.wyt.R;

import server.Server;

/** Starts the backend stand-in for a test, points the app at it, waits for the app's answers; acts as the user and as the depository's browser. */
public final class Backend {
	public static Server server;

	public static Server start() {
		server = Server.start(0, "stubs/server/data");
		DataHandler.DOMAIN = "http://localhost:" + server.port();
		return server;
	}

	public static void stop() {
		if (server != null)
			server.stop();
		server = null;
	}

	/** Logs the user in as the login screen does on success: the answer of opt 1 becomes the app's user and "user_info". */
	public static User login(String name, String pwd) throws Exception {
		Map<String, String> map = DataHandler.getParameters("1");
		map.put("name", name);
		map.put("pwd", DataHandler.encrypt3DES(pwd));
		String body;
		try (InputStream in = new URL(DataHandler.getBuildUrl(map)).openStream()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JSONObject jobj = new JSONObject(body);
		if (jobj.getInt("error") != -1)
			throw new AssertionError(body);
		jobj.put("pwd", DataHandler.encrypt3DES(pwd));
		User user = JSON.parseObject(jobj.toString(), User.class);
		BaseApplication.getInstance().setUser(user);
		BaseApplication.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("user_info", jobj.toString()).commit();
		return user;
	}

	/** A condition on what has not arrived yet (a list without its adapter) does not hold. */
	static boolean holds(BooleanSupplier condition) {
		try {
			return condition.getAsBoolean();
		} catch (NullPointerException e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (holds(condition))
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Runs the main looper and moves its clock on by 50 ms a step until the condition holds. */
	public static boolean until(BooleanSupplier c) {
		return until(c, 300);
	}

	public static boolean until(BooleanSupplier c, int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (holds(c))
				return true;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	public static String line(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(line(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	public static String line(Activity a) {
		return line(a.getWindow().getDecorView());
	}

	public static void clickRow(ListView lv, int row) {
		int p = lv.getHeaderViewsCount() + row;
		lv.performItemClick(null, p, lv.getItemIdAtPosition(p));
	}

	/** Starts the screen that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no screen started by " + from.getClass().getSimpleName());
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static Map<String, Object> user(String name) {
		return server.store.find("users", "username", name);
	}

	public static double num(Object o) {
		return ((Number) o).doubleValue();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The visible texts under v. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	public static void click(View root, String text) {
		for (View v : root.getTouchables())
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		throw new AssertionError("no " + text + " in " + texts(root));
	}

	public static boolean dialogSays(String s) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(s);
	}

	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The class name of the screen started last, or null. */
	public static String started(Activity a) {
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	public static void settle() {
		long end = System.currentTimeMillis() + 400;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	public static <T extends Activity> T open(Class<T> c, Intent extras) {
		T a = Robolectric.buildActivity(c, new Intent(extras).setClass(BaseApplication.getInstance(), c)).setup().get();
		settle();
		return a;
	}

	/** Opens the screen and waits until it shows the given text. */
	public static <T extends Activity> T open(Class<T> c, String shown) {
		T a = Robolectric.buildActivity(c).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		if (!waitFor(() -> texts(a.getWindow().getDecorView()).contains(shown))) throw new AssertionError(c.getSimpleName());
		return a;
	}

	/** Taps the view and returns the screen it starts. */
	public static <T extends Activity> T click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
		return next(a);
	}

	/** The first list under v with the given id (0: any). */
	public static ListView list(View v, int id) {
		if (v instanceof ListView && (id == 0 || v.getId() == id)) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((ViewGroup) v).getChildAt(i), id);
				if (l != null) return l;
			}
		return null;
	}

	/** The list of a screen's pull-to-refresh list. */
	public static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.xlist)).getRefreshableView();
	}

	public static List<String> row(ListView l, int pos) {
		return texts(l.getAdapter().getView(pos, null, l));
	}

	/** no screen hosts the older fragments: a bare sliding screen holds one */
	public static class Host extends SlidingActivity {
		static Fragment next;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			FrameLayout content = new FrameLayout(this);
			content.setId(R.id.main3_content);
			setContentView(content);
			super.onCreate(savedInstanceState);
			getSupportFragmentManager().beginTransaction().add(R.id.main3_content, next).commit();
		}
	}

	public static Host host(Fragment f) {
		Host.next = f;
		return Robolectric.buildActivity(Host.class).setup().get();
	}

	/** Draws the cells {row, column} on the pattern view as a finger would. */
	public static void draw(LockPatternView v, int[]... cells) {
		v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 300, 300);
		float w = (300 - v.getPaddingLeft() - v.getPaddingRight()) / 3f;
		for (int i = 0; i < cells.length; i++) {
			float x = v.getPaddingLeft() + (cells[i][1] + 0.5f) * w, y = v.getPaddingTop() + (cells[i][0] + 0.5f) * w;
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Taps a day of the month that the calendar shows, as a finger would. */
	public static void tap(MonthDateView v, int day) {
		v.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 700, 600);
		Calendar c = Calendar.getInstance();
		c.set(v.getmSelYear(), v.getmSelMonth(), 1);
		int i = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1, rows = (c.get(Calendar.DAY_OF_WEEK) - 1 + c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		float x = (i % 7 + 0.5f) * 100, y = (i / 7 + 0.5f) * 600f / rows;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The rows whose time under key falls in the month of the given date. */
	public static List<Map<String, Object>> inMonth(List<Map<String, Object>> rows, String key, Calendar month) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		Calendar c = Calendar.getInstance();
		for (Map<String, Object> x : rows) {
			c.setTimeInMillis(((Number) x.get(key)).longValue());
			if (c.get(Calendar.YEAR) == month.get(Calendar.YEAR) && c.get(Calendar.MONTH) == month.get(Calendar.MONTH))
				l.add(x);
		}
		return l;
	}

	public static MainActivity3 mine() {
		MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
		main.findViewById(R.id.main3_tab_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Opens the personal-centre tab of the main screen, taps the given entry and returns the screen it starts. */
	public static <T extends Activity> T fromMine(int id) {
		MainActivity3 main = mine();
		main.findViewById(id).performClick();
		return next(main);
	}

	/** Submits the depository form shown in wv as its browser would. */
	public static String[] submit(WebView wv, String... fields) throws Exception {
		return post(shadowOf(wv).getLastLoadDataWithBaseURL().data, fields);
	}

	/** Posts the depository form in html, with the given fields changed; returns the URL and the callback page. */
	public static String[] post(String html, String... fields) throws Exception {
		Matcher a = Pattern.compile("action='([^']*)'").matcher(html);
		if (!a.find()) throw new AssertionError(html);
		StringBuilder body = new StringBuilder();
		Matcher in = Pattern.compile("<input[^>]*name='([^']*)'[^>]*value='([^']*)'").matcher(html);
		while (in.find()) {
			String v = in.group(2);
			for (int i = 0; i < fields.length; i += 2)
				if (fields[i].equals(in.group(1))) v = fields[i + 1];
			body.append(body.length() == 0 ? "" : "&").append(in.group(1)).append('=').append(URLEncoder.encode(v, "UTF-8"));
		}
		String url = DataHandler.DOMAIN + a.group(1);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream i = c.getInputStream()) {
			return new String[] { url, new String(i.readAllBytes(), StandardCharsets.UTF_8) };
		}
	}

	/** The page at url finishes loading in wv; then its injected script hands the page to localObj.showResult. */
	public static void show(WebView wv, String url, String page) throws Exception {
		ShadowWebView sw = shadowOf(wv);
		sw.getWebViewClient().onPageStarted(wv, url, null);
		sw.getWebViewClient().onPageFinished(wv, url);
		Object js = sw.getJavascriptInterface("localObj");
		Method m = js.getClass().getMethod("showResult", String.class);
		m.setAccessible(true);
		m.invoke(js, "<head>" + page.substring(page.indexOf("<head>") + 6, page.lastIndexOf("</html>")) + "</head>");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Acts as the browser on the depository form the caller opened and confirms the result; returns the result text. */
	public static String pay(Activity caller, int webId, String... fields) throws Exception {
		Intent it = shadowOf(caller).getNextStartedActivity();
		Class<? extends Activity> k = Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class);
		Activity w = Robolectric.buildActivity(k, it).setup().get();
		WebView wv = (WebView) w.findViewById(webId);
		String[] r = submit(wv, fields);
		show(wv, r[0], r[1]);
		Dialog d = ShadowDialog.getLatestDialog();
		String msg = String.join("", texts(d.getWindow().getDecorView()));
		click(d.getWindow().getDecorView(), "确定");
		if (!w.isFinishing()) throw new AssertionError("depository page still open");
		shadowOf(caller).receiveResult(it, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		return msg;
	}

	/** Posts the depository form of the intent's page as it stands; returns the result page. */
	public static String complete(Intent web) throws Exception {
		return post(web.getStringExtra(web.hasExtra("htmlStr") ? "htmlStr" : "htmlParam"))[1];
	}
}
