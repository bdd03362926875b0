/*
 * Stand-in for the channel's login and payment SDK (a sign-in and billing service, not rebuilt here).
 */
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.util.Log;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

import java.util.UUID;

public class WandouGamesApi {
	// Payments answer unpaid; only a test's own call switches this.
	private static boolean paid = false;
	private final long appKey;

	public WandouGamesApi(long appKey, String securityKey) {
		this.appKey = appKey;
	}

	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	public void init(Activity activity) {
		Log.i("WandouGamesApi", "init appKey=" + appKey);
	}

	public void login(OnLoginFinishedListener listener) {
		// Login ends at once with LOGIN and a fresh random id and token, without the sign-in
		// screen the real SDK shows first.
		UnverifiedPlayer player = new UnverifiedPlayer(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		Log.i("WandouGamesApi", "login " + player.getId());
		listener.onLoginFinished(LoginFinishType.LOGIN, player);
	}

	public void logout(OnLogoutFinishedListener listener) {
		Log.i("WandouGamesApi", "logout");
		listener.onLoginFinished(LogoutFinishType.LOGOUT);
	}

	public void pay(Activity activity, String name, int price, String orderId, OnPayFinishedListener listener) {
		Log.i("WandouGamesApi", "pay " + name + " " + price + " " + orderId + (paid ? " paid" : " unpaid"));
		if (paid) {
			listener.onPaySuccess(new PayResult(orderId));
		} else {
			listener.onPayFail(new PayResult(orderId));
		}
	}
}
