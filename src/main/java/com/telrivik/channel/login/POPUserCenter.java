/*
 * Handles login and logout through the Wandoujia games SDK, turning each SDK callback into a JSON
 * message for K1O1Run's center listener. userCenter reads the app id and secret from K1O1Run's
 * config, stores the shared SDK handle in a static field and starts login. logOut reuses that
 * static handle, so userCenter must have run first in the process.
 */
package com.telrivik.channel.login;

import android.app.Activity;
import android.util.Log;

import com.zalribex.K1O1Run;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class POPUserCenter {
	/**
	 * Static so that logOut, called on another instance, can reach the handle set by userCenter.
	 */
	public static WandouGamesApi wandouGamesApi = null;
	public static long APP_KEY = -1;
	public static String SECURITY_KEY = null;
	public Activity act;

	public static POPUserCenter getInstance() {
		return new POPUserCenter();
	}

	public void userCenter(Activity a, String parm) {
		act = a;
		try {
			// appid must be numeric text, because Long.valueOf parses it; a missing key only
			// prints the JSONException, leaving APP_KEY at -1.
			String _KEY = K1O1Run.getJson().getString("appid");
			APP_KEY = Long.valueOf(_KEY);
			SECURITY_KEY = K1O1Run.getJson().getString("secret");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		wandouGamesApi = MarioPluginApplication.getWandouGamesApi();
		wandouGamesApi.init(act);
		wandouGamesApi.init(act);
		Log.i("debug3", "");

		wandouGamesApi.login(new OnLoginFinishedListener() {

			@Override
			public void onLoginFinished(LoginFinishType loginFinishType,
					UnverifiedPlayer unverifiedPlayer) {
				// Only LOGIN counts as success; any other finish type sends empty token and uid
				// with state "1".
				boolean login = loginFinishType == LoginFinishType.LOGIN;
				String token = login ? unverifiedPlayer.getToken() : "";
				String uid = login ? unverifiedPlayer.getId() : "";
				JSONObject json = new JSONObject();
				try {

					json.put("action", "0");
					json.put("status", "1");
					json.put("state", login ? "0" : "1");
					json.put("generateid", uid);
					json.put("sessionid", token);
					json.put("channelid", K1O1Run.getChannelNum());
					json.put("serverip", K1O1Run.getJson().getString("serverip"));
				} catch (Exception e) {
				}
				K1O1Run.GetCenterListener().CenterResult(json.toString());
			}
		});
		Log.i("debug4", "");

	}

	/**
	 * Accepts extended data but does nothing with it.
	 */
	public void sdkSubmitExtendData(String parm) {

	}

	/**
	 * Sends action "0" with every field cleared, whatever LogoutFinishType comes back.
	 */
	public void logOut(Activity activity) {
		act = activity;
		wandouGamesApi.init(act);
		wandouGamesApi.logout(new OnLogoutFinishedListener() {

			@Override
			public void onLoginFinished(LogoutFinishType logoutFinishType) {
				JSONObject json = new JSONObject();
				try {

					json.put("action", "0");
					json.put("status", "0");
					json.put("state", "0");
					json.put("generateid", "");
					json.put("sessionid", "");
					json.put("channelid", K1O1Run.getChannelNum());
					json.put("serverip", K1O1Run.getJson().getString("serverip"));
				} catch (Exception e) {
				}
				K1O1Run.GetCenterListener().CenterResult(json.toString());
			}
		});

	}

	/**
	 * Nothing is released here.
	 */
	public void Destroy(Activity activity) {
	}

}
