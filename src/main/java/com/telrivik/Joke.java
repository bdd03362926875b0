package com.telrivik;

import android.app.Activity;

public class Joke {
	public static boolean JokeCenterDebug = true;//是否是在测试中
	/**
	 * 初始化 第一个参数是当前的 Activity 第二个参数是渠道ID
	 * 
	 * @return "true" 操作成功, 否则为错误信息
	 */
	public static String initCenter(Object activity, String channelId) {

		// Throws ClassCastException if activity is not an Activity; "null" is passed as an empty
		// user name.
		JokeCenter.activity = (Activity) activity;

		return JokeCenter.getInstance().initialLogCenter(channelId, "null");
	}

	public static Joke getInstance(){
		return new Joke();
	}
	
	// 充值 第二个参数是 JSONObject 字符串
	public String charge(Activity mObject, String charge_values){
		// The activity is stored statically before charging, and is the charge's Activity.
		JokeCenter.activity = mObject;
		JokeCenter.SetChargeActivity(mObject);
		JokeViewManager.SetChargeActivity(mObject);
		return JokeCenter.getInstance().charge(charge_values);
	}

}
