/*
 * Builds an ad overlay: a full-size WebView for the page named by the ad JSON's url, with a close
 * button pinned to the top-right corner. initial stores the JSON, and loadView loads its url and
 * sets status, so initial must run first. showView and hideView only toggle visibility. closeView
 * detaches the overlay from JokeViewManager.wm, so it must have been added there. DownWebView is
 * built here but not added to this layout.
 */
package com.telrivik.jokead;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telrivik.Joke;
import com.telrivik.JokeViewManager;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * An ad overlay in JokeViewManager.wm: the ad's page and a close button.
 * DownWebView takes the urls of download entries.
 */
public class adView extends RelativeLayout {
	public int status = 0; // 1 once the ad's page is loading
	public WebView DownWebView = null;
	private WebView webView = null;
	private JSONObject adJson = null;

	public adView(Activity activity) {
		super(activity);
		webView = new WebView(activity);
		addView(webView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		DownWebView = new WebView(activity);

		Button closeButton = new Button(activity);
		try {
			// A missing or unreadable close.png only leaves the button without its picture; the
			// stack trace prints only in debug mode.
			InputStream closePicture = activity.getAssets().open("close.png");
			closeButton.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeStream(closePicture)));
			closePicture.close();
		} catch (Exception e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
			}
		}
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				closeView();
			}
		});
		// The button takes its size from JokeViewManager.imageWidth and imageHeight as they stand
		// when the overlay is built.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(JokeViewManager.imageWidth, JokeViewManager.imageHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(closeButton, params);
	}

	public void initial(Activity activity, JSONObject json) {
		adJson = json;
	}

	public void loadView() {
		// If initial has not run, adJson is null and this throws.
		webView.loadUrl(adJson.optString("url"));
		status = 1;
	}

	public void showView() {
		setVisibility(View.VISIBLE);
	}

	public void hideView() {
		setVisibility(View.INVISIBLE);
	}

	public void closeView() {
		// Takes the overlay out of the window manager, unlike hideView, which leaves it attached.
		JokeViewManager.wm.removeView(this);
	}
}
