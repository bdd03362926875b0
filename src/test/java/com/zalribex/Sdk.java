/*
 * Gives tests one way to start the game activity against the stub config server and then observe
 * it. Results collect in a list fed by K1O1Run's listener, and result idles the main looper before
 * reading the last one. log reads Robolectric's captured Android log by tag. Private static fields
 * are read and written by reflection.
 */
package com.zalribex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.tmgp.wudao.DragonBall_Online;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import stubs.ConfigServer;

/**
 * Starts the SDK as the game does, once for all tests (its state is static), and watches what
 * reaches the game: the listener's results and the native stand-ins' log lines.
 */
public class Sdk {
	/**
	 * A copy-on-write list lets the listener append from SDK threads while a test reads.
	 */
	public static final List<String> results = new CopyOnWriteArrayList<String>();
	// the log center's lines while the SDK started
	public static List<String> startLog = null;

	public static DragonBall_Online start() throws Exception {
		ConfigServer.start(Paths.get("stubs/config.json"));
		DragonBall_Online game = Robolectric.buildActivity(DragonBall_Online.class).setup().get();
		listen();
		// The config arrives asynchronously; start blocks until configJson is set or 20 seconds
		// pass.
		waitFor(20000, () -> config() != null);
		// Only the first start fills startLog, so it keeps that start's lines.
		if (startLog == null) {
			startLog = log("JokeCenter");
		}
		return game;
	}

	public static void listen() {
		// Clearing before swapping the listener leaves only results that arrive after this call.
		results.clear();
		K1O1Run.setCenterListener(results::add);
	}

	public static JSONObject result() throws Exception {
		// Runs pending main-looper tasks first, since many results are posted there.
		idle();
		assertFalse("no result reached the listener", results.isEmpty());
		return new JSONObject(results.get(results.size() - 1));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	public static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Polls every 50 ms. The final check fails the test on timeout, yet passes if the
		// condition turned true right at the end.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	public static String config() {
		return (String) field(K1O1Run.class, null, "configJson");
	}

	public static void setField(Class<?> owner, String name, Object value) throws Exception {
		// Static fields only: the null instance makes this fail for instance fields.
		declared(owner, name).set(null, value);
	}

	public static Object field(Class<?> owner, Object instance, String name) {
		try {
			return declared(owner, name).get(instance);
		} catch (Exception e) {
			// Reflection failures become test failures, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	private static Field declared(Class<?> owner, String name) throws NoSuchFieldException {
		Field f = owner.getDeclaredField(name);
		// Needed to read and set private fields.
		f.setAccessible(true);
		return f;
	}
}
