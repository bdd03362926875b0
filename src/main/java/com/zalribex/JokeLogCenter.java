/*
 * Binds Java to the JokeCenter native library. Java calls native methods for setup, login,
 * charging, requests and heartbeats. Native code calls the static ...Back methods, which pass
 * results on to JokeManager.
 */
package com.zalribex;

import android.util.Log;

import com.telrivik.AppInfo;
import com.telrivik.JokeManager;

public class JokeLogCenter {

	public native void initialLogCenter( String appInfo, String userInfo );
	
	public native void QuickLogin( String userHost, String userPort, String strdata);
	//初始化后等待2秒再发起请求
	public void initialCenter(String appInfo, String userInfo){
		Log.i("JNIMsg", "LOad 1initialLogCenter");
		initialLogCenter(appInfo, userInfo); 
		try{
			Thread.sleep(2000);}
	    catch(Exception e){}		
		request(1, "", AppInfo.requestOrder);	
	}

	public void QuicklyLogin( String userHost, String userPort, String strdata)	{
		QuickLogin( userHost, userPort, strdata);

	}
	
	public native void sendFeeRecord( String feeId, String feeName, String playerId, String levelNum, String feeDescription );

	public native void stopCharge();

	/*-----------------------------------------------------------
		charge: 执行充值，参数为需要充值的内容
	---------------------------------------------------------*/
	public native void charge( String chargeInfo);

	public native void request(int requestType, String appKey, String chan);
	//心跳函数
	public native void heart(String channelId);

    public static void dataSynchronizeBack(String response) {
    	Log.i("javaMS", "charge is back");
    	JokeManager.dataSynchronizeBack(response);
    }
    /**
     * userAddr is ignored; only info is passed on.
     */
    public static void UserCenterBack(String info,String userAddr){
    	JokeManager.UserCenterBack(info);	
    }
    public static void UserQuickLoginBack(String Result){	
    	// Posted to JokeManager as message 11, carrying Result.
    	JokeManager.postMsg(11, Result, null);
    }
    public static void chargeBack( int chargeStatus, String chargeResult,String extern )
    {
    	JokeManager.chargeBack(chargeStatus,chargeResult,extern);
    }
    public static void cancelChargeBack( String error )
    {
    	JokeManager.cancelChargeBack( error);
    }
    public void startCharge(String chargeInfo)
    {
    	JokeManager.startCharge(chargeInfo);
    }
    public static void onReceiveAd(String adData) {
    	
    	JokeManager.showADView(adData);
		
	}

    // 加载JokeCenter动态库
	static {
    	try{	
    	    // Only a missing library is caught and logged. Native calls then throw
    	    // UnsatisfiedLinkError.
    	    System.loadLibrary("JokeCenter");
    	}catch (UnsatisfiedLinkError e) {
    		Log.i("lib error", e.toString());
        	System.err.println("没找到动态库");
    	}
    }

    /**
     * Returns a new object on every call; no instance is shared.
     */
    public static JokeLogCenter getInstance()
    {
    	return new JokeLogCenter();
    }
    
    public JokeLogCenter()
    {
    }

}
