/*
 * Checks under Robolectric how the SDK starts and how it describes the device. The first test runs
 * Sdk.start and compares the fetched config with stubs/config.json read as UTF-8, then checks the
 * channel id, the order JSON built in AppInfo.requestOrder and the SDK's start log. The second
 * test splits the device-info string on '&' and checks fields by position.
 */
package com.zalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.tmgp.wudao.DragonBall_Online;
import com.telrivik.AppInfo;
import com.telrivik.JokeViewManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void gameStartsSdkThatFetchesChannelConfig() throws Exception {
		// Robolectric's Log calls print to stdout only while the SDK starts; the finally block
		// turns this off again even when start throws.
		ShadowLog.stream = System.out;
		try {
			Sdk.start();
		} finally {
			ShadowLog.stream = null;
		}
		System.out.println("config fetched: " + Sdk.config());
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/config.json")), "UTF-8"), Sdk.config());
		assertEquals(DragonBall_Online.CHANNEL_ID, K1O1Run.getChannelNum());
		assertTrue(JokeViewManager.imageWidth > 0);

		JSONObject order = new JSONObject(AppInfo.requestOrder);
		assertEquals(DragonBall_Online.CHANNEL_ID, order.getString("cid"));
		assertEquals("1.0", order.getString("version"));
		// The first log entry must open with the channel id and "1.0" joined by '&', which are the
		// same first two fields the second test checks.
		assertTrue(Sdk.startLog.get(0), Sdk.startLog.get(0).startsWith("initialLogCenter [" + DragonBall_Online.CHANNEL_ID + "&1.0&"));
		assertTrue(Sdk.startLog.contains("request 1 [] [" + AppInfo.requestOrder + "]"));
	}

	@Test
	public void deviceInfoJoinsItsFieldsInOrder() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// With a limit of -1, split keeps trailing empty fields, so the count of 20 also holds
		// when the last fields are empty.
		String[] info = AppInfo.getInstance().getAppInfo(activity).split("&", -1);

		assertEquals(AppInfo.channelId, info[0]);
		assertEquals("1.0", info[1]);
		assertEquals(AppInfo.macAddress, info[6]);
		// Field 13 must be text, then "$$", two numbers joined by '*', then "$$", as in
		// "a$$1*2$$".
		assertTrue(info[13], info[13].matches(".+\\$\\$\\d+\\*\\d+\\$\\$.*"));
		assertEquals("en", info[15]);
		assertEquals("com.telrivik-0-1.0-0-1", info[16]);
		assertEquals(info[4], info[17]);
		assertEquals("1.0", info[19]);
		assertEquals(20, info.length);
	}
}
