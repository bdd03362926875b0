/*
 * Exercises the SDK's own charge path. Joke.charge sends the request, and the test then plays the
 * server by calling JokeLogCenter callbacks directly. It checks the listener's result, the
 * JokeCenter log, the purchase store and the ChargeView page. Every test starts with
 * UserView.Userstatues set to "1", so the login check passes.
 */
package com.telrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.tmgp.wudao.DragonBall_Online;
import com.telrivik.db.JokeDbManager;
import com.telrivik.view.ChargeView;
import com.telrivik.view.UserView;
import com.zalribex.JokeLogCenter;
import com.zalribex.Sdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Charges through the SDK's own center, the server's answers, and the charge page. */
@RunWith(RobolectricTestRunner.class)
public class OwnChargeTest {
	/**
	 * userid, iapname, price and currency all reappear in the sendFeeRecord log line.
	 */
	private static final String CHARGE = "{\"userid\":\"u1\",\"iapname\":\"gold6\",\"price\":\"6\",\"currency\":\"CNY\",\"reserved\":\"r1\"}";
	/**
	 * The purchase record as the server sends it: "six gold" becomes the receipt's information,
	 * and fee6 is the fee code logged by sendFeeRecord.
	 */
	private static final String PURCHASE = "gold6&06&0CNY&0six gold&0fee6";
	private DragonBall_Online game;

	@Before
	public void loggedIn() throws Exception {
		game = Sdk.start();
		UserView.Userstatues = "1";
		// Robolectric's window manager is new in each test: the loading dialog is too, as in a new process
		Sdk.setField(JokeViewManager.class, "dialog", null);
	}

	private Intent chargePage() throws Exception {
		// An empty return means the request was accepted; the loading dialog then shows until the
		// server answers.
		assertEquals("", Joke.getInstance().charge(game, CHARGE));
		Sdk.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The server answer is split on @. A first field of 0 leads to the charge page, IAP1 is
		// the run number, and the last field is the url that ChargeView.url is built from.
		JokeLogCenter.dataSynchronizeBack("0@0@IAP1@0@http://config1.example:8887/pay");
		Sdk.idle();
		// The charge page is started as an activity, so its intent is the next started one.
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void chargeOpensPageThenStoresPurchase() throws Exception {
		Intent page = chargePage();
		assertTrue(Sdk.log("JokeCenter").get(0).startsWith("charge [" + DragonBall_Online.CHANNEL_ID + "&1.0&"));
		assertEquals(ChargeView.class.getName(), page.getComponent().getClassName());
		// pid, runNumber, chargePoint and bizhong are appended as query parameters to the url the
		// server sent.
		assertTrue(ChargeView.url, ChargeView.url.startsWith("http://config1.example:8887/pay?pid=" + DragonBall_Online.CHANNEL_ID
				+ "&runNumber=IAP1&chargePoint=gold6&bizhong=CNY&"));
		// An open charge is kept in chargeTable and logged by heart until cancelChargeBack drops
		// it.
		assertTrue(Sdk.log("JokeCenter").contains("heart [IAP1]"));
		assertTrue(JokeCenter.chargeTable.has("IAP1"));

		// chargeBack with code 2 reports status 0, logs the fee and stores the purchase with @1
		// appended.
		JokeLogCenter.chargeBack(2, "IAP1", PURCHASE);
		JSONObject result = Sdk.result();
		assertEquals("0", result.getString("status"));
		assertEquals("six gold", result.getJSONObject("receipt").getJSONObject("iapData").getJSONObject("0").getString("information"));
		assertTrue(Sdk.log("JokeCenter").contains("sendFeeRecord [u1] [gold6] [fee6] [6] [CNY]"));
		// Reads JokeManager's static dbManager, the same store the SDK writes to.
		JokeDbManager store = (JokeDbManager) Sdk.field(JokeManager.class, null, "dbManager");
		assertTrue(store.getIapData().endsWith(PURCHASE + "@1"));

		JokeLogCenter.cancelChargeBack("IAP1");
		assertFalse(JokeCenter.chargeTable.has("IAP1"));
	}

	@Test
	public void serverAnswersPaidCodesOrError() throws Exception {
		assertEquals("", Joke.getInstance().charge(game, CHARGE));
		// A first field of 1 means already paid: status 1 with one purchase in iapNum, the fee
		// logged, and no page opened.
		JokeLogCenter.dataSynchronizeBack("1@0@" + PURCHASE);
		JSONObject result = Sdk.result();
		assertEquals("1", result.getString("status"));
		assertEquals("1", result.getJSONObject("receipt").getString("iapNum"));
		assertTrue(Sdk.log("JokeCenter").contains("sendFeeRecord [u1] [gold6] [fee6] [6] [CNY]"));

		// A code such as 5 gives status -2, and chargeBack with code 1 gives -1.
		JokeLogCenter.dataSynchronizeBack("5@0@IAP2");
		assertEquals("-2", Sdk.result().getString("status"));
		JokeLogCenter.chargeBack(1, "IAP2", PURCHASE);
		assertEquals("-1", Sdk.result().getString("status"));
	}

	@Test
	public void chargeNeedsLoginAndParams() {
		// Login is checked before parameters: null is refused, while "0" passes and the request
		// lacking userid and currency then fails the parameter check.
		UserView.Userstatues = null;
		assertEquals("please login first", Joke.getInstance().charge(game, CHARGE));
		UserView.Userstatues = "0";
		assertEquals("the params is wrong!", Joke.getInstance().charge(game, "{\"iapname\":\"gold6\",\"price\":\"6\"}"));
		// Neither refusal sends a charge line to the server log.
		assertTrue(Sdk.log("JokeCenter").stream().noneMatch(line -> line.startsWith("charge ")));
	}

	@Test
	public void purchaseStoreKeepsPurchasesFromNewInstall() {
		// Robolectric gives each test a fresh database, so a new store starts empty.
		JokeDbManager store = new JokeDbManager(RuntimeEnvironment.getApplication());
		assertEquals("", store.getIapData());
		store.insertIapInfo("a");
		store.insertIapInfo("b");
		// Each row comes back with @1 appended, and rows are joined with nothing between them, so
		// a and b give "a@1b@1".
		assertEquals("a@1b@1", store.getIapData());
		store.removeIapInfo();
		assertEquals("", store.getIapData());
	}

	@Test
	public void chargePageLoadsUrlAndCloses() throws Exception {
		// Launches the page with the intent a real charge produced, so ChargeView.url is already
		// set.
		ChargeView view = Robolectric.buildActivity(ChargeView.class, chargePage()).setup().get();
		WebView web = view.findViewById(1);
		assertEquals(ChargeView.url, shadowOf(web).getLastLoadedUrl());
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog closes once the page reports it has finished loading.
		shadowOf(web).getWebViewClient().onPageFinished(web, ChargeView.url);
		Sdk.idle();
		assertFalse(loading.isShowing());

		// Clears earlier results, so the close button's status 3 is the last result; the button is
		// the web view's second sibling.
		Sdk.listen();
		((ViewGroup) web.getParent()).getChildAt(1).performClick();
		assertTrue(view.isFinishing());
		assertEquals("3", Sdk.result().getString("status"));
	}
}
