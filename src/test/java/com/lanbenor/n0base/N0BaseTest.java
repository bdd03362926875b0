/*
 * Checks that N0Base keeps the activity passed to initSDK and that each call's input comes back
 * through its callback. It captures System.out while the calls run, then looks for the "call back
 * done->" lines in order; runCharge's JSON comes back wrapped with an unpaid status.
 */
package com.lanbenor.n0base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class N0BaseTest {

	@Test
	public void nativeSdkReportsBackThroughCallback() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer before the check; the finally block
		// restores System.out even when an assertion fails.
		System.setOut(new PrintStream(printed, true));
		try {
			N0Base.initSDK(activity, "{\"appid\":\"1\"}");
			assertSame(activity, N0Base.getActivity());
			N0Base.runAD(activity, "{\"ad\":\"banner\"}");
			N0Base.runCharge(activity, "{\"price\":6}");
			assertEquals("aabbcc", N0Base.testFromJNI("k"));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("call back done->{\"appid\":\"1\"}\n" + "call back done->{\"ad\":\"banner\"}\n"
				+ "call back done->{\"status\":\"unpaid\",\"charge\":{\"price\":6}}\n" + "call back done->k\n"));
	}
}
