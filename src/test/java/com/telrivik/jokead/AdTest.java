/*
 * Feeds ad JSON to JokeLogCenter.onReceiveAd and inspects the AdManager that JokeViewManager
 * holds, reading its announcementView by reflection. Entries are keyed ad1, ad2 and so on, and
 * type2 picks the handling. An Announcement with a url becomes a visible overlay. A download entry
 * loads into DownWebView without attaching. The remaining entries leave no announcement view.
 */
package com.telrivik.jokead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.telrivik.JokeViewManager;
import com.zalribex.JokeLogCenter;
import com.zalribex.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads that the log center hands on: announcements show an overlay, downloads load their url. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

	@Before
	public void startSdk() throws Exception {
		Sdk.start();
		Sdk.setField(JokeViewManager.class, "adManager", null); // no ad shown yet, as in a new process
	}

	private static adView announcement() {
		// adManager is static, hence the null instance; announcementView is then read from the
		// manager object.
		Object manager = Sdk.field(JokeViewManager.class, null, "adManager");
		return (adView) Sdk.field(AdManager.class, manager, "announcementView");
	}

	@Test
	public void announcementShowsOverlayThatCloses() {
		JokeLogCenter.onReceiveAd("{\"ad1\":{\"type2\":\"Custom\"},\"ad2\":{\"type2\":\"Announcement\","
				+ "\"url\":\"http://config1.example:8887/notice\"}}");
		Sdk.idle();

		adView overlay = announcement();
		assertNotNull(overlay.getParent());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// status 1 shows that loadView ran; the ad page is the overlay's first child and the close
		// button its second.
		assertEquals(1, overlay.status);
		assertEquals("http://config1.example:8887/notice", shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl());

		overlay.getChildAt(1).performClick();
		Sdk.idle();
		assertNull(overlay.getParent());
	}

	@Test
	public void downloadEntryLoadsItsUrl() {
		JokeLogCenter.onReceiveAd("{\"ad1\":{\"type2\":\"download\",\"url\":\"http://config1.example:8887/game.apk\"}}");
		Sdk.idle();

		adView download = announcement();
		// A download entry builds the view but leaves it unattached.
		assertNull(download.getParent());
		assertEquals("http://config1.example:8887/game.apk", shadowOf(download.DownWebView).getLastLoadedUrl());
	}

	@Test
	public void otherTypesShowNothing() {
		JokeLogCenter.onReceiveAd("{\"ad1\":{\"type2\":\"Version\"},\"ad2\":{\"type2\":\"Banner\",\"url\":\"http://config1.example:8887/b\"},"
				+ "\"ad3\":{\"type1\":\"x\",\"type2\":\"Announcement\"}}");
		// Neither the Version entry, the Banner with a url, nor the Announcement lacking a url and
		// carrying type1 yields an announcement view.
		Sdk.idle();

		// The manager itself is still created.
		assertNotNull(Sdk.field(JokeViewManager.class, null, "adManager"));
		assertNull(announcement());
	}
}
