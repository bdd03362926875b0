/*
 * Starts a paid purchase through the Wandoujia games SDK and reports the outcome back through
 * K1O1Run's center listener. charge first rebuilds the reserved field of the JSON parameter into a
 * "$$$"-joined description that carries a fresh order id, then sends that description to the
 * configured charge server, and only calls pay once the server answers "0". The SDK's pay
 * callbacks build a result JSON for the listener, and on success they also log a fee record built
 * from the chargeJson kept from the first step.
 */
package com.telrivik.channel.charge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.telrivik.AppInfo;
import com.telrivik.channel.login.MarioPluginApplication;
import com.telrivik.util.HttpClients;
import com.telrivik.util.PhoneInformationUtil;
import com.zalribex.JokeLogCenter;
import com.zalribex.K1O1Run;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class POPChargeCenter {
	private static WandouGamesApi wandouGamesApi = null;
	public Activity act;
	public String strOrderId = null;
	/**
	 * Kept on the instance because the success callback reads userid, iapname, amount and currency
	 * from it after charge has returned.
	 */
	private JSONObject chargeJson = null;

	/**
	 * Returns a new instance on every call, so strOrderId and chargeJson belong to one charge call
	 * only.
	 */
	public static POPChargeCenter getInstance() {
		return new POPChargeCenter();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void charge(Activity activity, String parm) {

		// permitAll lets the blocking HTTP request further down run on the calling thread without
		// StrictMode raising a penalty.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		act = activity;
		String strPayDesc = null;

		/* 拼装自定义参数 roleid */
		try {
			chargeJson = new JSONObject(parm);
			strPayDesc = chargeJson.get("reserved").toString();

			// reserved must have at least three "$$$"-separated parts, because the third is the
			// role id; for example "a$$$b$$$r7" gives roleId "r7", and fewer parts throw and skip
			// the rest of this block.
			String[] rdp = strPayDesc.split("\\$\\$\\$");
			String roleId = rdp[2];
			String userId = chargeJson.get("userid").toString();
			String packageName = act.getApplicationContext().getPackageName();
			String gameVersion = null;
			try {
				gameVersion = act.getPackageManager().getPackageInfo(packageName, 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			PhoneInformationUtil phoneUtil = PhoneInformationUtil.getInstance(act);
			String macAddr = phoneUtil.getLocalMacAddress();
			String deviceId = AppInfo.imei;
			String iapName = chargeJson.get("iapname").toString();
			String type = chargeJson.get("type").toString();
			UUID guid = UUID.randomUUID();
			strOrderId = guid.toString();
			// The hyphens are stripped from the UUID, leaving 32 hex characters, and the channel
			// number is appended, so a channel of 12 gives an id of 32 hex characters followed by
			// "12".
			strOrderId = strOrderId.replace("-", "") + K1O1Run.getChannelNum();
			strPayDesc = strPayDesc + "$$$" + K1O1Run.getChannelNum() + "$$$" + userId + "$$$" + gameVersion
					+ "$$$" + macAddr + "$$$" + deviceId + "$$$" + iapName + "$$$" + type + "&orderId=" + strOrderId;
			Log.i("msg", "豌豆自定义参数：" + strPayDesc);
			chargeJson.put("strpaydesc", strPayDesc);
			chargeJson.put("roleid", roleId);

		} catch (Exception e1) {
			Log.i("msg", "diyici");
		}

		try {
			// The raw parameter is parsed again, so amount is read even when the first block
			// failed part-way.
			JSONObject json = new JSONObject(parm);
			String jfd = K1O1Run.getJson().getString("strgamebiname");
			String price = json.getString("amount");

			wandouGamesApi = MarioPluginApplication.getWandouGamesApi();
			wandouGamesApi.init(act);
			String url = K1O1Run.getJson().getString("chargeip");
			url += "?data=" + strPayDesc;
			Log.i("验证：", url);
			// Register the order with the charge server; give up after a few failed attempts
			int i = 0;
			// Each non-"0" reply increments i; the seventh failed attempt, at i == 6, returns
			// without calling pay and without notifying the listener.
			while (i >= 0) {
				String popResult = HttpClients.getInstance().get(url).trim();
				if (popResult.equals("0")) {
					break;
				} else {
					if (i > 5)
						return;
				}
				i = i + 1;

			}

			wandouGamesApi.pay(act, jfd, Integer.parseInt(price), strOrderId, new OnPayFinishedListener() {

				// Set once success has been reported, so a later failure callback for the same
				// purchase sends no second result.
				int paid = 0;

				@Override
				public void onPaySuccess(PayResult payResult) {
					payResult.getOutTradeNo();
					JSONObject json = new JSONObject();
					try {
						json.put("action", "1");
						json.put("status", "0");
						json.put("state", "0");
						json.put("msg", "");
						json.put("channelid", K1O1Run.getChannelNum());
						json.put("msg", "");
					} catch (Exception e) {
					}
					// action "1" with state "0" tells the listener that a payment succeeded; the
					// failure path sends state "1".
					K1O1Run.GetCenterListener().CenterResult(json.toString());
					paid = 1;
					//telrivik 接入码点
					try {
						// If chargeJson lacks any of these keys, for example currency, the
						// JSONException is caught and no fee record is sent.
						String userId = chargeJson.getString("userid");
						String iapName = chargeJson.getString("iapname");
						String price = chargeJson.getString("amount");
						String currency = chargeJson.getString("currency");
						String feeName = "bagjbx23ta";
						JokeLogCenter.getInstance().sendFeeRecord(userId, iapName, feeName, price, currency);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPayFail(PayResult payResult) {
					payResult.getOutTradeNo();
					if (paid == 0) {
						JSONObject json = new JSONObject();
						try {
							json.put("action", "1");
							json.put("status", "0");
							json.put("state", "1");
							json.put("msg", "");
							json.put("channelid", K1O1Run.getChannelNum());
							json.put("msg", "");
						} catch (Exception e) {
						}
						K1O1Run.GetCenterListener().CenterResult(json.toString());
					}
				}

			});
		} catch (JSONException e1) {
			Log.i("msg", "diyici2");

			e1.printStackTrace();
		}

	}

}
