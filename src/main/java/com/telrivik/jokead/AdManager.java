/*
 * Builds ad views as floating windows from a JSON configuration. initialAdView creates the shared
 * window layout once and hands the data to parseData, which walks the numbered entries "ad1",
 * "ad2", … and sends Announcement and download entries to initAnnouncementView. The app-wall field
 * is the one that showView, hideView and closeView act on, and they only act once it exists. Each
 * view is created once and then reused, so calling the init methods again reconfigures the view
 * instead of adding another window.
 */
package com.telrivik.jokead;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.telrivik.Joke;
import com.telrivik.JokeViewManager;

import org.json.JSONObject;

public class AdManager {
	private adView appWallView = null;
	private adView bannerView = null;
	private adView bigImgeView = null;
	private adView announcementView = null;
	private adView appWallViewCP = null;
	private adView bannerViewCP = null;
	private adView bigImgeViewCP = null;
	/**
	 * Created lazily on the first initialAdView and shared by every view that is added through it.
	 */
	private WindowManager.LayoutParams WMParams = null;

	private String alertUrl = null;
	private Activity activity = null;
	public static String Key1 = null;
	public static String Key2 = null;
	public static String ADSName = null;
	public static JSONObject ViewParamJson = null;

	public AdManager(Activity act) {
		this.activity = act;
	}

	public void initialAdView(String data) {
		try {
			if (WMParams == null) {
				WMParams = new WindowManager.LayoutParams();
				// TYPE_SYSTEM_ALERT places the views in a floating window above the activity,
				// anchored at the top-left corner.
				WMParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				WMParams.format = PixelFormat.RGBA_8888;
				WMParams.gravity = Gravity.TOP | Gravity.LEFT;
			}

			// Any error during parsing is caught here and only logged in debug mode.
			parseData(data);
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
				Log.i("JNIMsg", e.toString());
			}
		}
	}

	/**
	 * Adds the view to JokeViewManager.wm only on first creation, then hides it and reloads it
	 * from json, so repeat calls reuse one window.
	 */
	private void initAppWallView(JSONObject json) {

		if (appWallView == null) {
			appWallView = new adView(activity);
			JokeViewManager.wm.addView(appWallView, WMParams);
		}
		appWallView.setVisibility(View.INVISIBLE);
		appWallView.initial(activity, json);
		appWallView.loadView();
		if (Joke.JokeCenterDebug) {
			Log.i("JNIMsg", "initAppWallView");
		}
	}

	private void initBannerView(JSONObject json) {

		if (bannerView == null) {
			bannerView = new adView(activity);
			JokeViewManager.wm.addView(bannerView, WMParams);
		}
		bannerView.setVisibility(View.INVISIBLE);
		bannerView.initial(activity, json);
		bannerView.loadView();

	}

	/**
	 * Unlike the other views, this one is initialised without loadView.
	 */
	private void initBigImgeView(JSONObject json) {
		if (bigImgeView == null) {
			bigImgeView = new adView(activity);
			JokeViewManager.wm.addView(bigImgeView, WMParams);
		}
		bigImgeView.setVisibility(View.INVISIBLE);
		bigImgeView.initial(activity, json);

	}

	private void initAppWallViewCP(JSONObject json) {
		if (appWallViewCP == null) {
			appWallViewCP = new adView(activity);
			JokeViewManager.wm.addView(appWallViewCP, WMParams);
		}
		appWallViewCP.setVisibility(View.INVISIBLE);
		appWallViewCP.initial(activity, json);
		appWallViewCP.loadView();

	}

	private void initBannerViewCP(JSONObject json) {

		if (bannerViewCP == null) {
			bannerViewCP = new adView(activity);
			JokeViewManager.wm.addView(bannerViewCP, WMParams);
		}
		bannerViewCP.setVisibility(View.INVISIBLE);
		bannerViewCP.initial(activity, json);
		bannerViewCP.loadView();
	}

	private void initBigImgeViewCP(JSONObject json) {
		if (bigImgeViewCP == null) {
			bigImgeViewCP = new adView(activity);
			JokeViewManager.wm.addView(bigImgeViewCP, WMParams);
		}
		bigImgeViewCP.setVisibility(View.INVISIBLE);
		bigImgeViewCP.initial(activity, json);
		bigImgeViewCP.loadView();

	}

	private void initAnnouncementView(JSONObject json) {
		try {
			if (announcementView == null) {
				Log.i("announcementView == null", "ok");
				announcementView = new adView(activity);
			}
			// If type2 is missing, getInfo returns null and the equals call throws, which the
			// catch below logs.
			if (getInfo(json, "type2").equals("Announcement")) // Announcement
																// close or
																// download
			{
				// The Announcement path uses JokeViewManager.wmParams, not WMParams, and it is the
				// only path that both shows and adds the view.
				JokeViewManager.wm.addView(announcementView, JokeViewManager.wmParams);
				announcementView.setVisibility(View.INVISIBLE);
				announcementView.initial(activity, json);
				announcementView.loadView();
				announcementView.showView();
			} else { // download url
				// For download entries the view isn't added to the window manager; only its
				// DownWebView is pointed at the entry's url.
				announcementView.initial(activity, json);
				announcementView.DownWebView.loadUrl(getInfo(json, "url"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("init ann ad view and param", e.toString());
		}
	}

	public void showView() {
		// status == 1 is required before showing or hiding, while closeView only checks that the
		// view exists.
		if (appWallView != null && appWallView.status == 1) {
			appWallView.showView();
		}
	}

	public void hideView() {
		if (appWallView != null && appWallView.status == 1) {
			appWallView.hideView();
		}
	}

	public void closeView() {
		if (appWallView != null) {
			appWallView.closeView();
		}

		if (Joke.JokeCenterDebug) {
			Log.i("JNIMsg", "close View");
		}
	}

	/**
	 * Returns null when the key is missing or its read fails, which parseData uses as its stop
	 * signal.
	 */
	private String getInfo(JSONObject jsonObj, String key) {
		String value = null;

		try {
			value = jsonObj.get(key).toString();
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
			}
		}
		return value;
	}

	private boolean parseData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (jsonObject != null) {
				// Keys are read in strict sequence, so with ad1, ad2 and ad4 present the loop
				// stops at ad3 and ad4 is never read.
				for (int i = 1;; i++) {
					String key = "ad" + String.valueOf(i);
					String value = getInfo(jsonObject, key);
					if (value == null)
						break;

					JSONObject param = new JSONObject(value);
					String type1 = getInfo(param, "type1");
					String type2 = getInfo(param, "type2");

					// Only entries without type1 are handled; AdControl, Version and Custom are
					// skipped, and other type2 values fall through unused.
					if (type1 == null) {

						if (!(type2.equalsIgnoreCase("AdControl") || type2.equalsIgnoreCase("Version")
								|| type2.equalsIgnoreCase("Custom"))) {
							if (type2.equalsIgnoreCase("Announcement")) {
								initAnnouncementView(param);
							} else {
								if (type2.equalsIgnoreCase("download")) // download
																		// url
								{
									initAnnouncementView(param);
								}
							}
						}
					}

				}
			}
		} catch (Exception e) {
			if (Joke.JokeCenterDebug) {
				Log.i("AD Error", " AdManager parseData Error:" + e.toString());
			}
			// One bad entry, such as a null type2 or a value that isn't JSON, stops the loop, so
			// later entries are not processed.
			return false;
		}
		return true;
	}
}
