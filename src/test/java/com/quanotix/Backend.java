package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import com.quanotix.engine.DataHandler;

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
