/*
 * Bridges the game's native code and the Java SDKs. The `native` declarations are entry points
 * implemented in a loaded native library; through them Java reports device info, loading, login
 * and logout results. The static Java methods turn game requests into calls on `K1O1Run`, on the
 * activity held in `DragonBall_Online.context`, and on the `TDGA` analytics classes. `order` and
 * the user-center branch of `login` are posted to the UI thread and return before that work runs.
 */
package com.teldafen;

import android.util.Log;

import com.zalribex.K1O1Run;
import com.tencent.tmgp.wudao.DragonBall_Online;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JNICommon {
	/**
	 * These methods are implemented in the native library through JNI; Java only declares their
	 * signatures here.
	 */
	public static native int deviceInfo(int loadingTypeId, String imei, String imsi, String mac, String packageName, String pid, String model, String sdkVersion, String sysVersion, String deviceLocal, String screenRatio, String useragent);
	public static native int closeLoading(int ret, int msg);
	/**
	 * 登录结果回调
	 */
	public static native int loginResult(int code, String userId, String token, String custom);
	
	public static native int loginResultPopGame(int code, String userId, String nickName, String token, String tokenInvalidTime, String custom);
	
	public static native int logoutResult();
	public static native int startRun();
	public static native int stopRun();

	/**
	 * 请求订单并进行计费请求
	 * @param payCode 计费点代码
	 * @param userId 用户ID
	 * @param serverandroleId 作为 reserved 字段传递
	 * @param rolename 角色名称
	 * @param serverName 服务器名称
	 * @param money 金额, 乘以100后作为 amount 传递
	 * @param roleLevel 角色等级
	 */
	public static void order(final String payCode, final String userId,final String serverandroleId,final String rolename,final String serverName, final int money, final int roleLevel){
		// The JSON is built and the charge is started later on the UI thread, so `order` returns
		// at once and reports no outcome to its caller.
		DragonBall_Online.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("userid", userId);
				// The price and type fields are sent as empty strings, so the value travels only
				// in `amount`.
				jsonObj.put("price", "");
				jsonObj.put("currency", "CNY");
				jsonObj.put("iapname", payCode);
				jsonObj.put("reserved", serverandroleId);
				// The amount is in hundredths: a `money` of 6 becomes "600". It is an int product,
				// so a `money` above 21474836 wraps around before it is turned into a string.
				jsonObj.put("amount", money*100+"");
				jsonObj.put("rolename", rolename);
				jsonObj.put("zonename", serverName);
				jsonObj.put("rolelevel", roleLevel+"");
				jsonObj.put("type","");

				K1O1Run.charge(DragonBall_Online.context, jsonObj.toString());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		});
	}
	
	
	public static void login(int isAutoLogin){
		// A value of 0 opens the user center on the UI thread. Any other value calls `QuickLogin`
		// directly on the calling thread.
		if(isAutoLogin==0){
			DragonBall_Online.context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a "no" answer starts the retry timer; any other answer is left as it
					// is.
					if(K1O1Run.UserCenter(DragonBall_Online.context).equals("no")){
					    // The task runs on the Timer's own background thread, not on the UI
					    // thread.
					    final Timer timer=new Timer();
					    // 每5秒重试一次用户中心, 5次后关闭加载
					    timer.schedule(new TimerTask(){
					        // `i` counts the attempts. They run at 5 s and then every 5 s after
					        // it. A "yes" stops the timer; after the fifth failure, at 25 s, the
					        // timer stops and the native side gets `closeLoading(10003, 1)`.
					        int i=0;
					        public void run(){
					        	i++;

					        	if(K1O1Run.UserCenter(DragonBall_Online.context).equals("yes")){
					        		timer.cancel();
					        		i=0;
					        	}else{
					        		if(i==5){
					        			timer.cancel();
						        		JNICommon.closeLoading(10003, 1);
					        		}
					        	}
					        }}, 5000, 5000);
						}
				}
			});
		}else{
			K1O1Run.QuickLogin();
		}
	}
	
	public static void logout(){
		K1O1Run.UserLogout(DragonBall_Online.context);
		// The logout result goes to native code as soon as `UserLogout` returns, whatever that
		// call did.
		JNICommon.logoutResult();
	}
	
	public static void openWebUrl(String url){
		DragonBall_Online.context.showWebView(url);
	}
	
	public static void SdkSubmitExtendData(String roleId, String roleName, int roleLever, String zoneId, String zoneName) {
		/*
		 * 角色数据收集接口
		 */
		Log.e("huayi", "SdkSubmitExtendData");
		// The role level is sent as a string, for example level 12 becomes "12".
		JSONObject myExtendData = new JSONObject();
		try {
			myExtendData.put("roleid", roleId); // 角色ID
			myExtendData.put("rolename", roleName);	// 角色名称
			myExtendData.put("rolelevel", roleLever+""); // 游戏角色等级
			myExtendData.put("zoneid", zoneId); // 区ID
			myExtendData.put("zonename", zoneName);	// 游戏服务器名称
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The submission runs even after a `JSONException`, carrying whatever keys were put before
		// it.
		K1O1Run.SdkSubmitExtendData(myExtendData.toString());
	}
	public static void TD_setUser(String userId, String userName, int userLevel, String zoneName) {
		Log.e("huayi", "TD_setUser");
		// The account level is always set. The name, the `ANONYMOUS` type and the game server are
		// set only when `userName` is non-null, so `zoneName` is ignored otherwise.
		TDGAAccount account=TDGAAccount.setAccount(userId);
		account.setLevel(userLevel);
		if(userName!=null)
		{
			account.setAccountName(userName);
			account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
			account.setGameServer(zoneName);
		}
	}
	
	public static void TD_onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
		// Each `TD_` method passes its arguments unchanged to the matching TalkingData call.
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
	}
	
	public static void TD_onChargeSuccess(String orderId) {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
	
	public static void TD_onReward(double virtualCurrencyAmount, String reason) {
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}
	
	public static void TD_onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}
	
	public static void TD_onUse(String item, int itemNumber) {
		TDGAItem.onUse(item, itemNumber);
	}
	
	public static void TD_OnBegin(String missionId) {
		TDGAMission.onBegin(missionId);
	}
	
	public static void TD_OnCompleted(String missionId) {
		TDGAMission.onCompleted(missionId);
	}
	
	public static void TD_OnFailed(String missionId, String cause) {
		TDGAMission.onFailed(missionId, cause);
	}
}
