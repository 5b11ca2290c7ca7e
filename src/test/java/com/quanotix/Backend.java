package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import com.alibaba.fastjson.JSON;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;

import server.Server;

/** Starts the backend stand-in for a test, points the app at it, and waits for the app's answers. */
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

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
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
}
