/*
 * Holds static activity references and charge data, and checks init and charge requests. It fills
 * the `AppInfo` statics and hands the resulting info string to `JokeLogCenter`. `activity` must be
 * set before `initialLogCenter`, and `SetChargeActivity` must run before `charge`. A charge also
 * needs `UserView.Userstatues` to be non-null.
 */
package com.telrivik;

import android.app.Activity;
import android.util.Log;

import com.telrivik.view.UserView;
import com.zalribex.JokeLogCenter;
import com.zalribex.K1O1Run;

import java.util.UUID;

import org.json.JSONObject;

public class JokeCenter {
	
	// 初始化的参数
	private static Object UserFatherActivty = null;// 登录
	private static Object ChargeFatherActivty = null;// 充值
	public static Activity activity;// 这个是传进来的参数

	// 充值参数
	public static JSONObject curChargeTb = null;// 缓冲数据结构
	public static JSONObject chargeTable = null;// 充值发送数据结构
	public static boolean initStatus = false;

	/**
	 * A non-Activity argument throws `ClassCastException`, which is caught, so the field keeps its
	 * previous value.
	 */
	public static void SetUserActivity(Object object) {
		try {
			UserFatherActivty = (Activity) object;
		} catch (Throwable e) {
			e.printStackTrace();
			Log.i("JokeCenter charge", "SetUserActivity catch enter");
			Log.i("JokeCenter charge", e.toString());
			Log.i("JokeCenter charge", "SetUserActivity catch end");
		}
	}

	public static void SetChargeActivity(Object object) {
		try {
			ChargeFatherActivty = (Activity) object;
		} catch (Throwable e) {
			e.printStackTrace();
			Log.i("JokeCenter charge", "SetChargeActivity catch enter");
			Log.i("JokeCenter charge", e.toString());
			Log.i("JokeCenter charge", "SetChargeActivity catch end");
		}
	}

	/**
	 * Returns null until `SetChargeActivity` has succeeded once.
	 */
	public static Activity GetChargeActivity() {
		return (Activity) ChargeFatherActivty;
	}

	public static JokeCenter getInstance() {
		return new JokeCenter();
	}

	// 初始化
	public String initialLogCenter(String channelId,String userName) {
		// Returns "true" on success or an error message. An empty `channelId` returns before any
		// `AppInfo` state is touched.
		Log.i("JNIMsg", "1initialLogCenter");
		String ret = "true";
		if (channelId == null || channelId.length() == 0) {
			ret = "please input the channelId";
			return ret;
		}

		// The literal "null" that `Joke.initCenter` passes is treated the same as a real null.
		if (userName == null || userName.equals("null")) {
			userName = "";
		}

		// The UUID is created once and reused for the rest of the process.
		if (AppInfo.uuid == null || AppInfo.uuid.length() == 0) {
			AppInfo.uuid = UUID.randomUUID().toString();
		}
		AppInfo.channelId = channelId;
		AppInfo.userId = userName;
		// Reads the static `activity`, so `channelId` and `userId` must be set just before this
		// call.
		String mInfo = AppInfo.getInstance().getAppInfo(activity);

		JokeLogCenter.getInstance().initialCenter(mInfo,userName);
		return ret;
	}

	// 充值
	public String charge(String lv) {
		Log.i("JokeCenter charge", "JokeCenter charge enter");
		String ret = "";
		// A null status means no login yet. A status of "0" only logs a guest payment and carries
		// on.
		if (UserView.Userstatues == null) {
			Log.i("JokeCenter charge", "please login first");
			ret = "please login first";
			return ret;
		} else {
			if (UserView.Userstatues.equals("0")) {
				Log.i("msg", "访客付费");
			}
			try {
				// Invalid JSON, or a missing iapname, price, currency or reserved key, makes `get`
				// throw; that is caught and returned as "the params is wrong!".
				curChargeTb = new JSONObject(lv);
				chargeTable = new JSONObject();
				// The caller's channelid is always replaced with `K1O1Run.getChannelNum()`, so
				// that key is always present.
				curChargeTb.put("channelid", K1O1Run.getChannelNum());
				Log.i("curChargeTb", curChargeTb.toString());
				if (curChargeTb.get("iapname").toString() == null
						|| curChargeTb.get("price").toString() == null
						|| curChargeTb.get("currency").toString() == null
						|| curChargeTb.get("channelid").toString() == null
						|| curChargeTb.get("reserved").toString() == null) {
					ret = "the params is wrong!";
					Log.i("出错了", "2");
					return ret;

				}
			} catch (Throwable e) {
				Log.i("出错了", "1");
				ret = "the params is wrong!";
				return ret;
			}

			String userid = null;
			String price = null;
			String iapname = null;
			String currency = null;
			String channelid = null;
			String reserved = null;

			// `userid` is read first and was never checked. If it is missing, every field below
			// stays null, so `AppInfo.channelId` becomes null.
			try {
				userid = curChargeTb.get("userid").toString();
				price = curChargeTb.get("price").toString();

				iapname = curChargeTb.get("iapname").toString();
				currency = curChargeTb.get("currency").toString();
				channelid = curChargeTb.get("channelid").toString();
				reserved = curChargeTb.get("reserved").toString();
			} catch (Throwable e) {
				e.printStackTrace();
				Log.i("JokeCenter charge", "get param error");
			}

			if (userid == null) {
				userid = "";
			}
			String ChargeIDString = userid + "&" + iapname + "&" + price + "&"
					+ currency;
			if (AppInfo.uuid == null || AppInfo.uuid.length() == 0) {
				AppInfo.uuid = UUID.randomUUID().toString();
			}
			AppInfo.channelId = channelid;
			AppInfo.userId = userid;
			AppInfo.reserved = reserved;
			// Uses the charge activity. If it was never set, `getAppInfo` catches the failure and
			// `startCharge` receives "".
			String mInfo = AppInfo.getInstance().getAppInfo(
					(Activity) ChargeFatherActivty);

			JokeLogCenter.getInstance().startCharge(mInfo);
		}
		// Success returns an empty string; failures return a message.
		return ret;
	}

}
