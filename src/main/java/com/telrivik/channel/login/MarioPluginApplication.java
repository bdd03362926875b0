/*
 * Creates the channel API object on first request and returns that same instance to every later
 * caller.
 */
package com.telrivik.channel.login;

import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

/**
 * Holds the one channel API object, made from the app key and secret that POPUserCenter
 * takes from the channel config.
 */
public class MarioPluginApplication {
	/**
	 * Stays null until the first getWandouGamesApi call; JNICommonTest swaps it by reflection and
	 * restores it afterwards.
	 */
	private static WandouGamesApi wandouGamesApi = null;

	public static WandouGamesApi getWandouGamesApi() {
		if (wandouGamesApi == null) {
			wandouGamesApi = new WandouGamesApi(POPUserCenter.APP_KEY, POPUserCenter.SECURITY_KEY);
		}
		return wandouGamesApi;
	}
}
