package com.teldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.telrivik.channel.login.MarioPluginApplication;
import com.tencent.tmgp.wudao.DragonBall_Online;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.zalribex.JokeLogCenter;
import com.zalribex.K1O1Run;
import com.zalribex.Sdk;

import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calls the game makes: login, quick login, logout, role data, analytics, web page. */
@RunWith(RobolectricTestRunner.class)
public class JNICommonTest {
	private DragonBall_Online game;

	@Before
	public void startSdk() throws Exception {
		// SDK state is static and shared across tests; Sdk.start clears only the result list.
		game = Sdk.start();
	}

	@Test
	public void channelLoginReportsPlayer() throws Exception {
		// Argument 0 takes the channel login; argument 1 takes the quick login used in
		// quickLoginAnswerReachesListener.
		JNICommon.login(0);

		JSONObject result = Sdk.result();
		assertEquals("0", result.getString("action"));
		assertEquals("1", result.getString("status"));
		assertFalse(result.getString("generateid").isEmpty());
		assertFalse(result.getString("sessionid").isEmpty());
		assertEquals(DragonBall_Online.CHANNEL_ID, result.getString("channelid"));
		// The server address comes from the stub config server's stubs/config.json.
		assertEquals("config1.example:9001", result.getString("serverip"));
	}

	@Test
	public void cancelledChannelLoginIsReportedAsFailed() throws Exception {
		WandouGamesApi api = MarioPluginApplication.getWandouGamesApi();
		// An anonymous subclass whose login reports CANCEL at once, as if the user closed the
		// channel login.
		Sdk.setField(MarioPluginApplication.class, "wandouGamesApi", new WandouGamesApi(0, null) {
			@Override
			public void login(OnLoginFinishedListener listener) {
				listener.onLoginFinished(LoginFinishType.CANCEL, null);
			}
		});
		try {
			JNICommon.login(0);
			JSONObject result = Sdk.result();
			// A cancel still reports status 1, with state 1 and an empty generateid marking the
			// failure.
			assertEquals("1", result.getString("status"));
			assertEquals("1", result.getString("state"));
			assertEquals("", result.getString("generateid"));
		} finally {
			Sdk.setField(MarioPluginApplication.class, "wandouGamesApi", api);
		}
	}

	@Test
	public void loginWithoutConfigRetriesThenClosesLoading() throws Exception {
		String config = Sdk.config();
		// With configJson cleared, UserCenter answers "no" and login takes its retry path.
		Sdk.setField(K1O1Run.class, "configJson", null);
		try {
			assertEquals("no", K1O1Run.UserCenter(game));
			long start = System.currentTimeMillis();
			JNICommon.login(0);
			// The retries take at least 24 seconds before the game gets closeLoading 10003 1, so
			// the wait allows 40 seconds.
			Sdk.waitFor(40000, () -> Sdk.log("game").contains("closeLoading 10003 1"));
			assertTrue(System.currentTimeMillis() - start >= 24000);
			// Six more seconds show that no further retry adds a second game line and that nothing
			// reaches the listener.
			Thread.sleep(6000);
			assertEquals(1, Sdk.log("game").size());
			assertTrue(Sdk.results.isEmpty());
		} finally {
			Sdk.setField(K1O1Run.class, "configJson", config);
		}
	}

	@Test
	public void quickLoginAnswerReachesListener() throws Exception {
		// The user-center address is fed in first; quick login splits it at the colon into host
		// and port, as the QuickLogin log line shows.
		JokeLogCenter.UserCenterBack("config2.example:9100", "");
		JNICommon.login(1);
		assertTrue(Sdk.log("JokeCenter").contains("QuickLogin [config2.example] [9100] [cid=" + DragonBall_Online.CHANNEL_ID
				+ "&version=1.0&device=]"));

		// The answer's key=value pairs become the result fields, with serverIp added and status
		// left out.
		JokeLogCenter.UserQuickLoginBack("status=1&uid=42&token=abc");
		JSONObject result = Sdk.result();
		assertEquals("42", result.getString("uid"));
		assertEquals("abc", result.getString("token"));
		assertEquals("config2.example:9100", result.getString("serverIp"));
		assertFalse(result.has("status"));
	}

	@Test
	public void logoutReachesListenerAndGame() throws Exception {
		JNICommon.login(0);
		// Logout after a login reaches both sides: the listener gets status 0 with generateid
		// emptied, and the game gets logoutResult.
		JNICommon.logout();

		JSONObject result = Sdk.result();
		assertEquals("0", result.getString("action"));
		assertEquals("0", result.getString("status"));
		assertEquals("", result.getString("generateid"));
		assertTrue(Sdk.log("game").contains("logoutResult"));
	}

	@Test
	public void roleDataAndExtraParams() throws Exception {
		JNICommon.SdkSubmitExtendData("r1", "Hero", 12, "z1", "Zone One");
		// The role is stored as JSON text in K1O1Run.sdkParam, with the level as a string, so 12
		// becomes "12".
		JSONObject role = new JSONObject(K1O1Run.sdkParam);
		assertEquals("r1", role.getString("roleid"));
		assertEquals("12", role.getString("rolelevel"));
		assertEquals("Zone One", role.getString("zonename"));

		// Parameters alternate value then key, so "v1&k1&v2&k2" maps k1 to v1 and k2 to v2.
		// changeOtherPara accepts an odd count, changeOtherPara1 returns null for one, and an
		// empty string is refused.
		assertTrue(K1O1Run.changeOtherPara("v1&k1&v2&k2"));
		assertTrue(K1O1Run.changeOtherPara("v1&k1&v2"));
		assertFalse(K1O1Run.changeOtherPara(""));
		Hashtable<String, String> params = K1O1Run.changeOtherPara1("v1&k1&v2&k2");
		assertEquals("v1", params.get("k1"));
		assertEquals("v2", params.get("k2"));
		assertEquals(DragonBall_Online.CHANNEL_ID, params.get("channelId"));
		assertNull(K1O1Run.changeOtherPara1("v1&k1&v2"));

		// stringSplit takes key:value pairs joined by &; one pair without a colon makes the whole
		// result null.
		JSONObject split = K1O1Run.stringSplit("a:1&b:2");
		assertEquals("1", split.getString("a"));
		assertEquals("2", split.getString("b"));
		assertNull(K1O1Run.stringSplit("a:1&b"));
	}

	@Test
	public void analyticsEventsReachSdkWithValues() {
		JNICommon.TD_setUser("u1", "Hero", 12, "Zone One");
		// A null name leaves only setAccount and setLevel; the name, account-type and game-server
		// calls are skipped even though a zone is given.
		JNICommon.TD_setUser("u2", null, 3, "Zone Two");
		JNICommon.TD_onChargeRequest("o1", "gold6", 6.0, "CNY", 60.0, "channel");
		JNICommon.TD_onChargeSuccess("o1");
		JNICommon.TD_onReward(5.0, "daily");
		JNICommon.TD_onPurchase("sword", 2, 30.0);
		JNICommon.TD_onUse("potion", 1);
		JNICommon.TD_OnBegin("m1");
		JNICommon.TD_OnCompleted("m1");
		JNICommon.TD_OnFailed("m2", "timeout");

		// Each call is logged under TalkingData with its arguments in order; doubles print with
		// one decimal, for example 6.0.
		assertEquals(Arrays.asList("setAccount u1", "setLevel u1 12", "setAccountName u1 Hero", "setAccountType u1 ANONYMOUS",
				"setGameServer u1 Zone One", "setAccount u2", "setLevel u2 3", "onChargeRequest o1 gold6 6.0 CNY 60.0 channel",
				"onChargeSuccess o1", "onReward 5.0 daily", "onPurchase sword 2 30.0", "onUse potion 1", "onBegin m1",
				"onCompleted m1", "onFailed m2 timeout"), Sdk.log("TalkingData"));
	}

	@Test
	public void gameWebPageOpensUrl() {
		JNICommon.openWebUrl("http://config1.example:8887/news");

		// The page becomes the first child of the game's content view.
		ViewGroup content = game.findViewById(android.R.id.content);
		WebView page = (WebView) content.getChildAt(0);
		assertEquals("http://config1.example:8887/news", shadowOf(page).getLastLoadedUrl());
	}
}
