/*
 * Handles the messages JokeManager posts, choosing by msg.what to show or close the loading
 * dialog, open ChargeView, pass results to the K1O1Run center listener, or drive the AdManager ad
 * view. setActivity and SetChargeActivity must be called first, because initial() measures the
 * screen through MainActivity and the dialog and charge page use the charge activity. turnOn is
 * set only when createView fully succeeds, and while it is false every message is dropped after
 * AdManager is created, so no result reaches the listener.
 */
package com.telrivik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.telrivik.jokead.AdManager;
import com.telrivik.view.ChargeView;
import com.zalribex.K1O1Run;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JokeViewManager extends Handler {

	/**
	 * One dialog is reused for the whole run and stays bound to the activity passed to the first
	 * showLoadingView.
	 */
	private static ProgressDialog dialog = null;//  loading loadingView--加载时的页面
	public static WindowManager wm = null; // System WindowManager
	public static WindowManager.LayoutParams wmParams = null; // System WindowManager
												// LayoutParams
	private static WindowManager.LayoutParams btnwmParams = null;

	public static Activity MainActivity = null; // MainActivity of Application
	public static int wLayOut = 0; // width of screen View
	public static int hLayOut = 0; // height of screen View
	public static int imageWidth = 0; // 关闭图片宽度
	public static int imageHeight = 0;// 关闭图片高度

	private static boolean turnOn = false; // to confirm whether start SDK or
											// not
	private static Object ChargeFatherActivity = null;// 主程序对象
	private static AdManager adManager = null;
	private static BufferedInputStream bis = null;
	private static InputStream ClosePicture = null;

	public static void SetChargeActivity(Object object) {
		// Throws ClassCastException if the object is not an Activity.
		ChargeFatherActivity = (Activity) object;
	}

	public static void setActivity(Object object) {
		MainActivity = (Activity) object;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 * 
	 * deal with Message from JokeManager
	 * 处理JokeManager的消息
	 * 
	 * 
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		if (turnOn == false)  {
			if (Joke.JokeCenterDebug) {
				Log.i("JNIMsg", "view turn off!!!");
			}
			if (adManager == null) {
				adManager = new AdManager(MainActivity);
			}
			if (data.getString("result") != null) {
				String result = data.getString("result");
			}
		} else {
			switch (msg.what) {
			case 0:
				showLoadingView((Activity) ChargeFatherActivity);// 显示加载等待的进度框
				break;

			// Calls dialog.dismiss(), so a what 0 must have come first; otherwise dialog is null
			// and the exception escapes handleMessage.
			case 1:
				stopLoadingView();// 结束显示加载等待的进度框
				if (data.getString("result") != null) {
					String result = data.getString("result");
					postResult(result);
				}
				break;

			case 2:
				
				if (data.getString("url") != null) {
					String url = data.getString("url");
					
					Log.i("chargeinfo", url);
					ChargeView.url = url;
					((Activity) ChargeFatherActivity).startActivity(new Intent(
							(Activity) ChargeFatherActivity, ChargeView.class));//跳转到计费页面	
				}
				break;
				

			// Same delivery as case 1 but leaves any loading dialog showing.
			case 3:
				if (data.getString("result") != null) {
					String result = data.getString("result");
					postResult(result);
				}
				break;

			case 4:
				dialog.dismiss();
				if (data.getString("result") != null) {
					String result = data.getString("result");
					postResult(result);
				}
				break;

			case 7:
				String adData = data.getString("result");
				if (adManager == null) {
					adManager = new AdManager(MainActivity);
				}
				adManager.initialAdView(adData);// 初始化进入游戏时的广告
				break;

			// Cases 9 and 10 need adManager to exist, i.e. an earlier what 7 or a message while
			// turned off.
			case 9:
				adManager.closeView();
				break;
			case 10:
				adManager.hideView();
				break;
			case 11:
				// The url field carries "key=value&..." text; resultParam returns null without
				// '=', and quiconfo.put would then throw out of handleMessage.
				if (data.getString("url") != null) {
					String Result = data.getString("url");
					JSONObject quiconfo = JokeManager.resultParam(Result);
					try {
						quiconfo.put("serverIp", JokeManager.UserIP);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					K1O1Run.GetCenterListener().CenterResult(quiconfo.toString());
				}
				break;

			default:
				break;
			}
		}
	}

	public static void initial() {
		Log.i("view init", "jokeviewmanager enter");
		
		// Pixel size of the default display, used in createView as the full-screen overlay size.
		DisplayMetrics dm = new DisplayMetrics();
		MainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		wLayOut = dm.widthPixels;// 屏幕宽度
		hLayOut = dm.heightPixels;// 屏幕高度
		createView();
	}

	/*
	 * prepare window params and the close picture
	 * 准备窗口参数和关闭图片
	 * 
	 */
	private static void createView() {
		try {
			wm = (WindowManager) MainActivity.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);

			wmParams = new WindowManager.LayoutParams();
			// A top-left system alert overlay at 0,0 covering the whole measured screen.
			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			wmParams.x = 0;
			wmParams.y = 0;
			wmParams.width = wLayOut;
			wmParams.height = hLayOut;
			Log.i("view init", "get close picture enter");
			try {
				// Only the close image's width and height are kept. If opening fails, bis stays
				// null, the later calls throw, and the outer catch leaves turnOn false.
				ClosePicture = MainActivity.getAssets().open("close.png");
				bis = new BufferedInputStream(ClosePicture);
			} catch (IOException e) {
				Log.i("open AD Close Error ", e.toString());
				e.printStackTrace();
			}
			Bitmap bm = BitmapFactory.decodeStream(bis);
			bis.close();

			imageWidth = bm.getWidth();
			imageHeight = bm.getHeight();
			Log.i("view init", "get close picture end");
			// Reached only when every step above succeeded; it enables message dispatch in
			// handleMessage.
			turnOn = true;
		} catch (Exception e) {
			turnOn = false;
		}
	}

	/*
	 * Alert a loadView during waiting sent-message
	 * 等待，请求消息中，显示一个等待框
	 * 
	 */
	private static void showLoadingView(Activity activity) {
		if (dialog == null) {
			// Created only once, so a later call with another activity still shows the first one's
			// dialog.
			dialog = new ProgressDialog(activity);
		}

		dialog.setMessage("连接中...");
		// The user cannot dismiss it; only what 1 or what 4 closes it.
		dialog.setCancelable(false);
		dialog.show();

	}

	/*
	   * stop loadingView
	   * 结束等待
	   * 
	   */

	private static void stopLoadingView() {
		dialog.dismiss();

	}

	/*
	   * parse the payment result JSON
	   * 解析计费状态
	   * @param json--结果信息
	   */
	private static void postResult(String json) {
		try {
			// Parsing first keeps malformed JSON away from the listener, which otherwise gets the
			// raw string for every status.
			JSONObject result = new JSONObject(json);
			K1O1Run.GetCenterListener().CenterResult(json);
			String status = result.getString("status");
			if (status.equals("-2")) {
				if (Joke.JokeCenterDebug) {
					Log.i("JNIMsg", "showAlert -2");
				}
			} else if (status.equals("-1")) {
				if (Joke.JokeCenterDebug) {
					Log.i("JNIMsg", "showAlert -1");
				}
			} else {
				if (Joke.JokeCenterDebug) {
					Log.i("JNIMsg", "showAlert 0 1");
				}
				StringBuffer iapInfo = new StringBuffer();
				// For statuses other than -2 and -1, collects "information" from iapData items "0"
				// to iapNum-1; e.g. iapNum "1" with item "0" information "x" gives "x\n". Any
				// missing key throws and is swallowed by the catch below.
				JSONObject receipt = new JSONObject(result.getString("receipt"));// 获取json集合
				JSONObject iapdata = new JSONObject(receipt.getString("iapData"));
				int iapNum = Integer.valueOf(receipt.getString("iapNum")); // 计费的次数
				for (int i = 0; i < iapNum; i++) {
					String item = iapdata.getString("" + i);
					iapInfo.append(new JSONObject(item).getString("information"));
					iapInfo.append("\n");
				}
			}

		} catch (Exception e) {
		}
	}

}
