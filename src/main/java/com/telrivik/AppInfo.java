/*
 * Gathers device and app details through `PhoneInformationUtil` into two strings. One is an
 * '&'-separated info string that is returned; the other is a JSON request written to
 * `requestOrder`. State lives in static fields shared by every instance. `channelId`, `userId`,
 * `isRoot` and `sdkVersion` are read into the info string, so callers such as `JokeCenter` must
 * set them before `getAppInfo`.
 */
package com.telrivik;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.telrivik.util.PhoneInformationUtil;

import org.json.JSONObject;

public class AppInfo {
	
	/**
	 * These statics are the shared state, because `getInstance` hands out a fresh object on each
	 * call.
	 */
	public static String channelId = "";// 渠道编号
	public static String imei = "";
	public static String packInfo = "";
	public static String uuid = "";
	public static String macAddress = "";// macaid
	public static String gameServer = "";
	public static String sdkVersion = "1.0";// 客户端版本号1.0
	public static String isRoot = "0";// 判断是否获取了Root权限
	public static String userId = "";
	public static String chargeId = "";
	public static String requestOrder = "";
	public static String gameVersion = "";
	public static String reserved = "";
	private Context context;
	private Context ChargeContext;

	public static AppInfo getInstance() {
		return new AppInfo();
	}

	/**
	 * The info string is assigned only after every device query succeeds. Any throw before that
	 * point makes this return "" and leaves `requestOrder` unchanged.
	 */
	public String getAppInfo(Activity act) {
		Log.i("AppInfoCharge", "getAppInfo enter");
		String info = "";
		String phone = "";// 电话号
		// This local shadows the static field of the same name; the static is updated from it on
		// the next lines.
		String macAddress = "";// macaid
		try {
			ChargeContext = act.getApplicationContext();
			PhoneInformationUtil phoneUtil = PhoneInformationUtil
					.getInstance(ChargeContext);
			String PackageName = act.getApplicationContext().getPackageName();
			gameVersion = ChargeContext.getPackageManager().getPackageInfo(
					PackageName, 0).versionName;
			String android_id = phoneUtil.getAndroidID();// 取得android id
			imei = phoneUtil.getIMEI();// 取得imei
			phone = phoneUtil.getPhoneNum();
			macAddress = phoneUtil.getLocalMacAddress();// 取得macaid数据
			AppInfo.macAddress = macAddress;
			String curTime = phoneUtil.getTime();
			String moneyType = "0";
			String money = "";// 金额
			String type = "";
			String moneychannel = "";
			String product = phoneUtil.getProduct();
			String displayMetrics = phoneUtil.getDisplayMetrics();
			String manufacture = phoneUtil.getMANUFACTURER();
			String deviceSoftwareVersion = phoneUtil.getDeviceSoftwareVersion();
			String lang = phoneUtil.getLanguage();// 语言环境
			// "zh" in any letter case maps to "cn"; every other language maps to "en".
			if (lang.equalsIgnoreCase("zh")) {
				lang = "cn";
			} else {
				lang = "en";
			}
			String[] paInfo = phoneUtil.getPackInfo(act);
			// This local also shadows the static `packInfo`, which stays unchanged. The first
			// three elements are joined by "-0-", so {a,b,c} gives "a-0-b-0-c". Fewer than three
			// elements throws and the method returns "".
			String packInfo = paInfo[0] + "-0-" + paInfo[1] + "-0-" + paInfo[2];

			Log.i("AppInfoCharge4", "getAppInfo end");
			// The field order is fixed. Product, display metrics and manufacturer are joined with
			// "$$", `android_id` appears twice, and there is an empty field before `gameVersion`.
			info = channelId + "&" + sdkVersion + "&" + imei + "&" + isRoot
					+ "&" + android_id + "&" + phone + "&" + macAddress + "&"
					+ userId + "&" + curTime + "&" + moneyType + "&" + money
					+ "&" + type + "&" + moneychannel + "&" + product + "$$"
					+ displayMetrics + "$$" + manufacture + "&"
					+ deviceSoftwareVersion + "&" + lang + "&" + packInfo
					+ "&" + android_id + "&" + "&" + gameVersion;

			// A failure here keeps the old `requestOrder` but still returns the info string.
			try {
				JSONObject order_json = new JSONObject();
				order_json.put("cid", channelId);  // 渠道编号
				order_json.put("ua", "iphone");
				order_json.put("ver", "2.0.0");
				order_json.put("cydia", "0");
				order_json.put("lang", lang);
				order_json.put("version", gameVersion);  // 游戏版本号
				order_json.put("mac", macAddress);
				order_json.put("udid", imei ); // 传递IMEI
				requestOrder = order_json.toString();
				
			} catch(Exception e) {
				
			}
		} catch (Throwable e) {
			// Errors are printed only while `Joke.JokeCenterDebug` is true.
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
			}
		}
		Log.i("AppInfoCharge", "getAppInfo end");
		return info;
	}
}
