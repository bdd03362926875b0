package com.telrivik.channel.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.wudao.DragonBall_Online;
import com.teldafen.JNICommon;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.zalribex.K1O1Run;
import com.zalribex.Sdk;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Charges through the channel: the order is registered with the charge server, then paid. */
@RunWith(RobolectricTestRunner.class)
public class ChannelChargeTest {
	private DragonBall_Online game;

	@Before
	public void startSdk() throws Exception {
		game = Sdk.start();
		JNICommon.login(0); // the channel config is parsed at login
		// Clears the login's result, so each test reads only its own charge result.
		Sdk.listen();
	}

	@After
	public void unpaid() {
		WandouGamesApi.setPaidForTest(false);
	}

	@Test
	public void unpaidOrderReportsState1() throws Exception {
		// The third argument joins server, zone and role with $$$; an order without that form is
		// refused in orderWithoutRoleIsRefusedBeforePay.
		JNICommon.order("gold6", "u1", "s1$$$zone$$$role1", "Hero", "Zone", 6, 12);

		JSONObject result = Sdk.result();
		assertEquals("1", result.getString("action"));
		assertEquals("1", result.getString("state"));
		assertEquals(DragonBall_Online.CHANNEL_ID, result.getString("channelid"));
		String pay = last(Sdk.log("WandouGamesApi"));
		// Price 6 is sent multiplied by 100 as 600, with an order id of 32 hex digits followed by
		// the channel id.
		assertTrue(pay, pay.matches("pay Gold 600 [0-9a-f]{32}" + DragonBall_Online.CHANNEL_ID + " unpaid"));
	}

	@Test
	public void paidChargeReportsState0AndRecordsFee() throws Exception {
		WandouGamesApi.setPaidForTest(true);
		// Calls K1O1Run.charge directly with the amount already at 600, bypassing order.
		K1O1Run.charge(game, "{\"userid\":\"u1\",\"iapname\":\"gold6\",\"amount\":\"600\",\"currency\":\"CNY\","
				+ "\"reserved\":\"s1$$$zone$$$role1\",\"type\":\"\"}");

		JSONObject result = Sdk.result();
		assertEquals("1", result.getString("action"));
		assertEquals("0", result.getString("state"));
		assertTrue(Sdk.log("JokeCenter").contains("sendFeeRecord [u1] [gold6] [bagjbx23ta] [600] [CNY]"));
	}

	@Test
	public void orderWithoutRoleIsRefusedBeforePay() throws Exception {
		JNICommon.order("gold6", "u1", "no-role", "Hero", "Zone", 6, 12);

		// Runs queued main-thread work, so a late result or pay call would have been recorded.
		Sdk.idle();
		assertTrue(Sdk.results.isEmpty());
		assertTrue(Sdk.log("WandouGamesApi").stream().noneMatch(line -> line.startsWith("pay ")));
	}

	/**
	 * An empty list throws IndexOutOfBoundsException here.
	 */
	private static String last(List<String> lines) {
		return lines.get(lines.size() - 1);
	}
}
