/*
 * Stand-in for the host game's Activity (the game itself is not rebuilt here). It does the
 * host's part: loads the game's native side, hands K1O1Run a listener that prints each
 * center result, starts the SDK, and shows web pages for JNICommon.openWebUrl.
 */
package com.tencent.tmgp.wudao;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.telrivik.listener.sdkListener;
import com.zalribex.K1O1Run;

public class DragonBall_Online extends Activity {
	public static final String CHANNEL_ID = "1001";
	public static DragonBall_Online context = null;

	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		K1O1Run.setCenterListener(new sdkListener() {
			public void CenterResult(String result) {
				Log.i("game", "center result " + result);
			}
		});
		K1O1Run.ngamerun(this, CHANNEL_ID);
	}

	public void showWebView(final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				WebView webView = new WebView(DragonBall_Online.this);
				setContentView(webView);
				webView.loadUrl(url);
			}
		});
	}
}
