/*
 * Opens UserView and ChannelUserView under Robolectric and drives them the way a user or page
 * would. For UserView, the test calls the WebView client's onPageStarted with a MyJsp url whose
 * query holds the answer. The page parses that into JSON, adds serverIp from JokeManager.UserIP,
 * hands it to the listener and finishes. UserIP and UserView.url are static, so both are set
 * before each page is built.
 */
package com.telrivik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.telrivik.JokeManager;
import com.zalribex.Sdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user-center page the game opens, and the channel user panel. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	private UserView page;
	private WebView web;

	@Before
	public void listen() {
		Sdk.listen();
		JokeManager.UserIP = "config2.example:9100";
		UserView.url = "http://config1.example:8887/user";
		page = Robolectric.buildActivity(UserView.class).setup().get();
		// The WebView has id 1; its parent holds the close button as the second child.
		web = page.findViewById(1);
	}

	private JSONObject pageStarted(String query) throws Exception {
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://config1.example:8887/MyJsp?" + query, null);
		assertTrue(page.isFinishing());
		return Sdk.result();
	}

	@Test
	public void userCenterLoginIsHandedOn() throws Exception {
		assertEquals(UserView.url, shadowOf(web).getLastLoadedUrl());
		// Back is consumed and does not finish the page.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(page.isFinishing());

		// Each query pair becomes a result field, and userstatus is also copied into
		// UserView.Userstatues.
		JSONObject login = pageStarted("status=1&userstatus=1&uid=42&_opmc");
		assertEquals("1", UserView.Userstatues);
		assertEquals("1", login.getString("status"));
		assertEquals("42", login.getString("uid"));
		assertEquals("config2.example:9100", login.getString("serverIp"));
	}

	@Test
	public void userCenterParamWithEmptyValueIsKept() throws Exception {
		// An empty value is kept as an empty string rather than dropped.
		JSONObject login = pageStarted("status=1&userstatus=&uid=42&_opmc");
		assertEquals("", UserView.Userstatues);
		assertEquals("", login.getString("userstatus"));
		assertEquals("42", login.getString("uid"));
	}

	@Test
	public void userCenterLogoutIsHandedOn() throws Exception {
		JSONObject logout = pageStarted("status=0&uid=42&_opmc");
		assertEquals("0", logout.getString("status"));
		assertEquals("config2.example:9100", logout.getString("serverIp"));
	}

	@Test
	public void userCenterPageWithoutResultOnlyCloses() throws Exception {
		// With no status parameter the page still finishes, but nothing reaches the listener.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://config1.example:8887/MyJsp?state=1&userstatus=1&_opmc", null);
		assertTrue(page.isFinishing());
		Sdk.idle();
		assertTrue(Sdk.results.isEmpty());
	}

	@Test
	public void userCenterCloseButtonReportsStatus3() throws Exception {
		((ViewGroup) web.getParent()).getChildAt(1).performClick();
		// Closing the page by its button reports status 3.
		assertTrue(page.isFinishing());
		assertEquals("3", Sdk.result().getString("status"));
	}

	@Test
	public void channelUserPanelShowsImagesAndCloses() throws Exception {
		ChannelUserView panel = Robolectric.buildActivity(ChannelUserView.class).setup().get();
		ViewGroup content = (ViewGroup) panel.findViewById(1).getParent();
		// Four children: a 320-pixel-wide background image, two text buttons, and a 64-pixel-wide
		// close image.
		assertEquals(4, content.getChildCount());
		assertEquals(320, ((BitmapDrawable) content.getChildAt(0).getBackground()).getBitmap().getWidth());
		assertEquals("实名注册", ((Button) content.getChildAt(1)).getText().toString());
		assertEquals("登录", ((Button) content.getChildAt(2)).getText().toString());
		View close = content.getChildAt(3);
		assertEquals(64, ((BitmapDrawable) close.getBackground()).getBitmap().getWidth());

		close.performClick();
		assertTrue(panel.isFinishing());
		JSONObject result = Sdk.result();
		assertEquals("3", result.getString("status"));
		// The panel's close reports status 3 with action 0, the same action as login results.
		assertEquals("0", result.getString("action"));
	}
}
