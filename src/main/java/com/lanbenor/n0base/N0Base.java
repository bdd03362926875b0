/*
 * Loads the n0base native library when the class is first used and exposes static native calls
 * that take an Activity and a JSON string. N0BaseBackCall is a plain Java method that native code
 * can call back.
 */
package com.lanbenor.n0base;

import android.app.Activity;
import android.util.Log;

public class N0Base {

	//加载库
	 static 
	 {
	        try {
	        	 Log.i( "msg", "加载库" );
	        	 // Any failure is logged and swallowed, so class loading still succeeds, but each
	        	 // native method then throws UnsatisfiedLinkError when called.
	        	 System.loadLibrary("n0base");	        	
	        } catch (Throwable e) {
	        	Log.i( "msg", "加载库失败" );
	        	 e.printStackTrace();
	        }
	 }
	 	
	//初始化sdk
	public static native void initSDK( Activity ctx, String pJsonStrArg );
	//启动充值
	public static native void runCharge( Activity ctx, String pJsonStrArg );
	//启动广告
	public static native void runAD( Activity ctx, String pJsonStrArg );

	public static native Activity getActivity();

	//回调函数
	public static String N0BaseBackCall( String pRet )
	{
		System.out.println("call back done->"+pRet);
		// Returns the same fixed string whatever pRet holds.
		return "aabbcc";
	}

	public static native String testFromJNI( String k );
	 
	
}
