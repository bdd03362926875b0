/*
 * Runs the charge (payment) flow as static methods. startCharge shows the loading view, reads
 * stored purchase data and reports the request, then callbacks such as chargeBack,
 * dataSynchronizeBack and cancelChargeBack turn delimited strings into JSON results or a charge
 * URL. Every outcome goes out through postMsg to mHandler, and only initial() assigns mHandler, so
 * it must run first or messages are lost. errResult is built lazily by startCharge, and the
 * callbacks read it without a null check, so startCharge has to run before them.
 * JokeCenter.curChargeTb and chargeTable are shared with those callbacks.
 */
package com.telrivik;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrivik.db.JokeDbManager;
import com.zalribex.JokeLogCenter;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class JokeManager {

	public static Handler mHandler = null; // Handler to manage Message
	public static String UserIP = null; // UserIP obtained from UserCenter
	/**
	 * Holds {"status":"-2"} once startCharge has run, and is sent as the generic failure result;
	 * it is null before that.
	 */
	private static JSONObject errResult = null; // ERROR CODE TAG
	/**
	 * Created on the first startCharge with the charge activity; chargeBack calls it without a
	 * null check.
	 */
	private static JokeDbManager dbManager = null;// DataBaseManager
	/*
	 * do some initial operation, such as createView
	 */
	public static void initial() {
		// Views are set up before the handler exists; JokeViewManager.initial reads MainActivity,
		// so setActivity must already have been called.
		JokeViewManager.initial(); // 初始化各种视图
		// Guard so repeated initial() calls keep the same handler instead of replacing it.
		if (mHandler == null) {
			mHandler = new JokeViewManager(); // 由viewManager处理消息
		}
	}

	/*  
	 * Translate (String)ResultParam to JSONObject
	 * 将取到的计费结果转换成JSONObject对象
	 */
	public static JSONObject resultParam(String ResultParam) {

		// Stays null for null input, for input without '=', or when parsing throws; e.g.
		// "a=1&status=0&b=2" gives {"a":"1","b":"2"}, and a later duplicate key overwrites an
		// earlier one.
		JSONObject result = null;
		JSONObject quiconfo = new JSONObject();
		String param[] = null;
		String tem[] = null;
		try {
			if (ResultParam != null) {
				if (ResultParam.indexOf("&") >= 0) {
					param = ResultParam.split("&");
					for (int j = 0; j < param.length; j++) {
						String tmp = param[j];
						if (tmp.contains("=")) {
							// Splits on every '=', so "k=a=b" keeps only "a", and "k=" yields one
							// element, making tem[1] throw ArrayIndexOutOfBoundsException, which
							// escapes the inner catch and makes the method return null.
							tem = tmp.split("=");
							// The status pair is dropped only in the multi-pair branch; a lone
							// "status=0" takes the branch below and is kept.
							if (!tem[0].equals("status")) {
								try {
									quiconfo.put(tem[0], tem[1]);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else if (ResultParam.indexOf("=") >= 0) {
					tem = ResultParam.split("=");
					try {
						quiconfo.put(tem[0], tem[1]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					quiconfo = null;
				}
				result = quiconfo;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Log.i("quicklogin back info split", e.toString());
		}

		return result;
	}

	/* *
	   * 1.Call showLoadingView() to exhibit a waiting view
	   * 调用显示加载页面的方法
	   * 
	   */
	public static void startCharge(String jsonString) {
		Log.i("JokeManagerCharge", "startCharge enter");
		// what 0 makes JokeViewManager show the loading dialog before any work starts.
		postMsg(0, null, null);

		if (errResult == null) {
			errResult = new JSONObject();
			try {
				errResult.put("status", "-2");
			} catch (Throwable e) {
				if (Joke.JokeCenterDebug) {
					e.printStackTrace();
					Log.i("JNIMsg", e.toString());
				}
			}
		}
		try {
			if (dbManager == null) {
				dbManager = new JokeDbManager(JokeCenter.GetChargeActivity());
			}
			dbManager.getIapData(); 
			// 上报商户信息
			JokeLogCenter.getInstance().charge(jsonString);// 上报
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
				Log.i("JNIMsg", "startCharge 3");
			}
			// what 1 closes the loading dialog and delivers the -2 error to the listener.
			postMsg(1, null, errResult.toString());
		}
	}

	/*
	   * build the payment result from the stored payment codes
	   * 根据付费代码生成计费结果
	   *  
	   */
	private static String infoFromDb(String dbInforms) {// &1集合
		// Records are separated by "&1" and fields by "&0" in the order name, price, currency,
		// information; e.g. "A&01&0CNY&0x&1B&02&0CNY&0y" gives iapData keys "0" and "1". A record
		// with fewer than four fields throws inside the inner try and is silently left out.
		String[] str = dbInforms.split("&1");
		JSONObject iapdata = new JSONObject();
		JSONObject receipt = new JSONObject();
		JSONObject quiconfo = new JSONObject();
		String str_quiconfo = "";
		int length = str.length;
		String status = "1";
		try {
			for (int i = 0; i < length; i++) {
				String tmp[] = str[i].toString().split("&0");
																
				JSONObject json = new JSONObject(); // 由&0分隔
				try {
					json.put("iapName", tmp[0]); // 购买的内容
					json.put("price", tmp[1]); // 价格
					json.put("currency", tmp[2]); // 货币
					json.put("information", tmp[3]); // 信息
					iapdata.put(String.valueOf(i), json); // 根据传入下标-添加json数组
				} catch (Exception e) {
				}
			}
			receipt.put("iapNum", "" + "1");
			receipt.put("iapData", iapdata); // 所有购买的内容集合
			quiconfo.put("status", status); // status =1,
			quiconfo.put("receipt", receipt); // receipt包裹所有数据
			str_quiconfo = quiconfo.toString();
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
			}
		}
		return str_quiconfo;
	}

	public static void chargeBack(int chargeStatus, String iapCode, String chargeInfo) {
		if (Joke.JokeCenterDebug) {
			Log.i("JNIMsg", "======JAVA======chargeBack()");
		}

		// errResult must already exist here; it is only built by startCharge.
		if (iapCode == null || chargeInfo == null) {
			postMsg(1, null, errResult.toString());
			return;
		}

		String status;
		// Only chargeStatus 2 counts as success (status "0") and is stored, before its fields are
		// parsed; any other value gives "-1".
		if (chargeStatus == 2) { // 计费成功
			status = "0";
			// 将支付信息保存到本地数据库
			dbManager.insertIapInfo(chargeInfo);
		} else {
			status = "-1";
		}
		String strResult = "";
		String feecode = null;
		JSONObject quiconfo = new JSONObject();
		String str_quiconfo = ""; // 将quiconfo转换成字符串

		try {
			JSONObject iapdata = new JSONObject();
			JSONObject receipt = new JSONObject();
			// chargeInfo needs at least five "&0" fields: name, price, currency, information and
			// fee code; fewer throws and what 3 sends the -2 error instead.
			String tmp[] = chargeInfo.split("&0");
			JSONObject json = new JSONObject();
			json.put("iapName", tmp[0]);
			json.put("price", tmp[1]);
			json.put("currency", tmp[2]);
			json.put("information", tmp[3]);
			feecode = tmp[4].toString();
			Log.i("feename__", feecode);

			iapdata.put("0", json); 
			receipt.put("iapNum", "" + "1");
			receipt.put("iapData", iapdata);
			quiconfo.put("status", status);
			quiconfo.put("receipt", receipt);
			str_quiconfo = quiconfo.toString();
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
			}
			postMsg(3, null, errResult.toString());
			return;
		}
		strResult = str_quiconfo;

		// what 3 delivers the result without closing the loading dialog.
		postMsg(3, null, strResult);

		if (chargeStatus == 2) {
			String userId = null;
			String chargeName = null;
			String feeName = feecode;
			String price = null;
			String currency = null;
			try {
				// The keys are read in order, so if one is missing the JSONException leaves it and
				// every later value null, and those nulls are still sent.
				userId = JokeCenter.curChargeTb.get("userid").toString();
				chargeName = JokeCenter.curChargeTb.get("iapname").toString();
				price = JokeCenter.curChargeTb.get("price").toString();
				currency = JokeCenter.curChargeTb.get("currency").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JokeLogCenter.getInstance().sendFeeRecord(userId, chargeName, feeName, price, currency);
		}
	}

	public static void UserCenterBack(String HostIP) {
		// Hosts are separated by "@0"; e.g. "a@0b" sets UserIP to "a" or "b" at random, as
		// nextInt(n) already returns 0..n-1.
		String[] HostIPlist = HostIP.split("@0");
		Random random = new Random();
		int indexOfUserCenter = Math.abs(random.nextInt(HostIPlist.length));
		UserIP = HostIPlist[indexOfUserCenter].toString(); // 随机选取的IP
	}

	public static void dataSynchronizeBack(String str) {
		if (Joke.JokeCenterDebug) {
			Log.i("JNIMsg", "======JAVA======dataSynchronizeBack()");
		}

		if (str == null) {
			postMsg(1, null, errResult.toString());
			return;
		}
		try {
			// Expects "status@0@iapCode@0@hosts"; a non-numeric status makes Integer.valueOf throw
			// and the outer catch sends the -2 error.
			String[] tmp = str.split("@0@");
			String temp = tmp[0].toString();
			int status = Integer.valueOf(temp);
			System.out.println(status);
			if (status == 0) { 
				String iapCode = tmp[1].toString();
				String strResult = "";
				// Stores the current charge under iapCode; cancelChargeBack removes this entry.
				JokeCenter.chargeTable.put(iapCode, JokeCenter.curChargeTb);
				String strInfo = tmp[2].toString();
				// The host list is separated by "####", and one host is picked at random as the
				// charge page base URL.
				String[] infoarray = strInfo.split("####"); // 服务器数组集合
				Random random1 = new Random();
				int indexOfArray = Math.abs(random1.nextInt(infoarray.length));
				String hostIP = infoarray[indexOfArray];
				JSONObject itemdata = JokeCenter.curChargeTb;
				Log.i("curChargeTb1", JokeCenter.curChargeTb.toString());
				Log.i("curChargeTb2", itemdata.toString());
				// The variable phonenumber holds the item's iapname and is sent as chargePoint.
				String phonenumber = itemdata.get("iapname").toString();
				String price = itemdata.get("price").toString();
				String currency = itemdata.get("currency").toString();
				hostIP += "?pid=" + AppInfo.channelId + "&runNumber=" + iapCode
						+ "&chargePoint=" + phonenumber + "&bizhong="
						+ currency + "&" + "id1=" + AppInfo.imei
						+ "&id2=" + AppInfo.macAddress + "&id3=" + "" + "&version="
						+ AppInfo.gameVersion + "&userid=" +
						AppInfo.userId + "&reserved="
						+ AppInfo.reserved + "&device=" + AppInfo.imei;
				strResult = hostIP;
				Log.i("JNIMsg charge url", strResult);
				// what 2 opens ChargeView at this URL; heart is reported only after the message is
				// posted.
				postMsg(2, strResult, null); // 跳转到计费页面
				JokeLogCenter.getInstance().heart(iapCode);
			} else if (status == 1) {
				// Records are separated by "&1" and fields by "&0", with the fee name at index 4;
				// each loop pass overwrites the fields, so only the last record reaches
				// sendFeeRecord.
				String strCodes = tmp[1].toString();
				String[] codeArray = strCodes.split("&1");
				String strResult = "";
				try {
					JSONObject quiconfo = new JSONObject();
					JSONObject iapdata = new JSONObject();
					JSONObject receipt = new JSONObject();
					String userId = "";
					String iapName = "";
					String feeName = "";
					String price = "";
					String currency = "";
					for (int i = 0; i < codeArray.length; i++) {
						String tmp1 = codeArray[i].toString();
						String[] tmp2 = tmp1.split("&0"); // 价格、代码、信息
						JSONObject json = new JSONObject();
						userId = JokeCenter.curChargeTb.get("userid")
								.toString();
						iapName = tmp2[0];
						price = tmp2[1];
						currency = tmp2[2];
						feeName = tmp2[4];
						json.put("iapName", tmp2[0]);
						json.put("price", tmp2[1]);
						json.put("currency", tmp2[2]);
						json.put("information", tmp2[3]);
					}
					JokeLogCenter.getInstance().sendFeeRecord(userId, iapName,
							feeName, price, currency);
					receipt.put("iapNum", "" + codeArray.length);
					receipt.put("iapData", iapdata); // 返回为空
					quiconfo.put("status", "1");
					quiconfo.put("receipt", receipt);
					strResult = quiconfo.toString();
					postMsg(1, null, strResult);
				} catch (Throwable e) {
					if (Joke.JokeCenterDebug) {
						e.printStackTrace();
					}
					postMsg(1, null, errResult.toString());
				}
			} else {
				// Any status other than 0 or 1 is reported as the -2 error.
				postMsg(1, null, errResult.toString());
			}
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
				Log.i("JNIMsg", "======JAVA======dataSynchronizeBack() error");
			}
			postMsg(1, null, errResult.toString());
		}
	}

	public static void cancelChargeBack(String iapCode) {
		if (Joke.JokeCenterDebug) {
			Log.i("JNIMsg", "======JAVA======cancelChargeBack()");
		}
		if (iapCode == null) {
			return;
		}
		try {
			// Undoes the chargeTable entry that dataSynchronizeBack adds for status 0.
			JokeCenter.chargeTable.remove(iapCode);
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The Bundle gets "url" and "result" only when they are non-null. Any exception, including a
	 * null mHandler before initial(), is swallowed, so the message is silently lost.
	 */
	public static void postMsg(int what, String url, String result) {
		try {
			Message msg = new Message();
			Bundle data = new Bundle();
			if (url != null) {
				data.putString("url", url);
			}
			if (result != null) {
				data.putString("result", result);
			}
			msg.setData(data);
			msg.what = what;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
		}
	}

	public static void showADView(String jsonString) {
		// what 7 passes the JSON to AdManager.initialAdView on the handler's thread.
		postMsg(7, null, jsonString);// 初始化广告视图
	}
}
