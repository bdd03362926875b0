/*
 * Static entry layer for the app. ngamerun stores the activity and channel, then starts a thread
 * that runs Joke.initCenter and fetches config text from the first of four hosts that answers.
 * Meanwhile the calling thread sets up JokeViewManager and JokeManager. UserCenter parses that
 * config, takes the last "Custom" ad entry as json, adds the screen direction and opens
 * POPUserCenter. It returns "no" until the fetch has stored a result. Other calls pass straight on
 * to POPUserCenter, POPChargeCenter or JokeLogCenter, and all state is static and shared between
 * them.
 */
package com.zalribex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.telrivik.AppInfo;
import com.telrivik.Joke;
import com.telrivik.JokeCenter;
import com.telrivik.JokeManager;
import com.telrivik.JokeViewManager;
import com.telrivik.channel.charge.POPChargeCenter;
import com.telrivik.channel.login.POPUserCenter;
import com.telrivik.listener.sdkListener;
import com.telrivik.util.HttpClients;

import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONObject;

public class K1O1Run implements Runnable {

    // 渠道ID号
    private static String[] channelIdArr = {"CHANNEL_ID_0","CHANNEL_ID_1","CHANNEL_ID_2","CHANNEL_ID_3",
    	    "CHANNEL_ID_4","CHANNEL_ID_5","CHANNEL_ID_6","CHANNEL_ID_7","CHANNEL_ID_8",     	
    	    "CHANNEL_ID_9","CHANNEL_ID_10","CHANNEL_ID_11","CHANNEL_ID_12","CHANNEL_ID_13",
    	    "CHANNEL_ID_14","CHANNEL_ID_15","CHANNEL_ID_16"};
	//SDK回调监听器
	private static sdkListener MyListener = null;
	//渠道索引号
	private static int channelNum = 0;

	// android上下文对象
	public static Object activityK1O1Run = null;
	// 选择的渠道ID,这里固定ID
	private static String m_para = null;
	// sdk初始化参数值
	public static String sdkParam = null;
	// 充值时的参数值
	public static String ChargeParam = null;
	// 渠道id (Serverid)
	private static String channelParam = null;
       // 传递额外参数
	private static Hashtable<String, String> other_para = new Hashtable<String, String>();

	// 后期更新参数
	private static JSONObject json = null;
	/**
	 * Stays null until the background fetch gets a non-null response.
	 */
	private static String configJson = null;
	private static HttpClients client = null;
	private static String appid = null;
	private static String nkey = null;
	private static String nsecret = null;
	private static String serverId = null;  //游戏区组(如果有请填写)
	/**
	 * Set only by setScreenOrientation. If it is still null, JSONObject.put removes the key
	 * instead of adding it.
	 */
	private static String screenDirection=null;  //游戏屏幕方向(H--竖屏 L--横屏)	
	// App启动状态
	public static boolean status = false;
	private static void ngamerun1(Object activity){
		try{ 
				activityK1O1Run= activity; 
		   
				//初始化sdk 
				K1O1Run kr = new K1O1Run();
			    // The worker thread runs alongside the JokeViewManager and JokeManager setup
			    // below.
			    Thread td = new Thread(kr); 
			    td.start(); 
	
	            JokeViewManager.setActivity(activityK1O1Run);
	            Log.i("view init", "enter");
	            JokeManager.initial();
		       
		}catch(Throwable e){
			if(Joke.JokeCenterDebug)
			  {
				e.printStackTrace();
				Log.i("JNIMsg", e.toString());
			  }
		}
	}
    
	/**
	 * 返回配置信息
	 * 
	 * @return json信息
	 * */
	public static JSONObject getJson() {
		return json;
	}

	/**
	 * <p>
	 * 得到渠道信息
	 * 
	 * @return ID信息
	 * */
	public static String getChannelNum() {
		return m_para;
	}

	/**
	 * <p>
	 * 更改渠道号<br>
	 * 上架前先调好
	 * 
	 * @param num
	 *            渠道号
	 * */
	public static void setChannel(int num) {
		channelNum = num;
		// num must be 0 to 16, or an ArrayIndexOutOfBoundsException is thrown. It must be called
		// before ngamerun to take effect.
		m_para = channelIdArr[num];
	}
	
    /**
     * <p>设置游戏屏幕方向</p>
     * 
     * @param state  true--横屏设定, false--竖屏设定
     * */	
	public static void setScreenOrientation(Activity activity,boolean state) {
		   if(state){			
  		        screenDirection = "L";
			   activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
			}else{
				screenDirection = "H";
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
	}
		
	/**
	 * <p>
	 * App启动
	 * 
	 * @param activity
	 *            上下文对象
	 * @param channelId
	 *            渠道id (Serverid)
	 * */
	public static void ngamerun(Object activity,String channelId) {
				
		if(!status){
             
	          m_para = channelId;
	          
			  // A non-zero channel index overrides the channelId argument.
			  if(channelNum != 0)
				  m_para = channelIdArr[channelNum];	
			
			  ngamerun1(activity);
		}
	}
	
	//线程，初始化并获取配置信息
	public void run(){
		try{
			  status = true;   //set app running status
	        
		   // A failure here is logged only in debug mode, and the config fetch still runs.
		   Joke.initCenter(activityK1O1Run, m_para);

		   }catch(Throwable e){
		   if(Joke.JokeCenterDebug)
		   {
			e.printStackTrace();
			Log.i("JNIMsg", e.toString());
		    }
		   }

	    try {
			String url[]=new String[] { "config1.example",
					                    "config2.example",
					                    "config3.example",
					                    "config4.example",};
			// Hosts are tried in order, skipping any whose IP is null, and the loop stops at the
			// first non-null body. If every host fails, configJson stays null. Any exception stops
			// the remaining tries.
			for (int i = 0; i < url.length; i++) 
			{
			  if(client==null)
			  {
				 client = HttpClients.getInstance();
			   }
			  String iP1 =client.getIP(url[i]);
			  if(iP1 == null)continue;
		      String urlStr = "http://"+iP1+":8887/ios/control?a="+URLEncoder.encode(AppInfo.requestOrder);

			  configJson =client.get(urlStr);
			  if(configJson != null){
				return;
			 }
		  }	
        }catch (Exception e) {
    		Log.i("崩溃", e.toString());
		  }

	}
	
	/**
	 * <p>
	 * 打开用户中心
	 * 
	 * @param activity
	 *            上下文对象
	 * 
	 * @return 处理结果("yes"/"no")
	 * */
	public static String UserCenter( Object activity){
	
		String judge = "no";
		if (configJson != null) {
			Log.i("配置：",configJson);
		    // The parse result is ignored. If no "Custom" entry is found, json keeps its earlier
		    // value or stays null; a null json makes put throw, which returns "no".
		    parseData(configJson);
		}else{
			return judge;
		}
         try{
    		json.put("screenDirection", screenDirection);             //append direction parameter

         }catch(Exception e){
          return judge;
        }
         try{
			final POPUserCenter center  = POPUserCenter.getInstance();
			// judge becomes "yes" only if the call returns without throwing.
			center.userCenter((Activity)activity, json.toString());
			judge = "yes";
		   } catch (final Throwable e) {
			e.printStackTrace();
		    Log.i("UserCenter", e.toString());
			judge = "no";
		}
		return judge;
	}

	/**
	 * <p>
	 * 快速登录
	 * */
	public static void QuickLogin() {	
		// Runs only for channel index 0 with UserIP set. UserIP is split as "host:port", and a
		// value without a colon throws an index exception.
		if(channelNum==0 )
		{
			if(JokeManager.UserIP == null){
				return;
			}
			String Data="cid="+AppInfo.channelId+"&version="+AppInfo.gameVersion+"&device="+AppInfo.imei;
			String[] array = JokeManager.UserIP.split(":");
			JokeLogCenter.getInstance().QuicklyLogin(array[0], array[1], Data);
		}		
	}
	
	/**
	 * 用户登出接口<br>
	 * 为应用登出提供接口
	 * 
	 * @param activity
	 *            上下文对象  
	 * */
	public static void UserLogout(Activity activity) {	
		POPUserCenter.getInstance().logOut(activity);
	}

	/**
	 * <p>
	 * 充值功能
	 * 
	 * @param activity
	 *            上下文
	 * @param chargeParam
	 *            充值参数
	 * */
	public static void charge(Activity activity, String chargeParam) {       
		// 设置充值Activity
		JokeViewManager.SetChargeActivity(activity);
		// The same activity is registered with all three holders before the charge starts.
		JokeCenter.SetUserActivity(activity);
		JokeCenter.SetChargeActivity(activity);
        // 中心调用
	  POPChargeCenter.getInstance().charge(activity,chargeParam);
	}

	/**
	 * <p>
	 * 设置监听器
	 * 
	 * @param listener
	 *            具体监听器设置
	 * */
	public static void setCenterListener(sdkListener listener) {
		MyListener = listener;

	}

	/**
	 * <p>
	 * 获取监听器<br>
	 * 
	 * @return 监听器(子接口)
	 * */
	public static sdkListener GetCenterListener()
	{
		return 	MyListener;

	}


	/**
	 * <p>
	 * 客户额外参数
	 * 
	 * @param OtherPara
	 *            角色信息字符串
	 * @return 结果信息
	 * 
	 * */
	public static boolean changeOtherPara(String OtherPara){
		String Array[];
		int num = 0;
		// Pairs are read with the value first: "v1&k1&v2&k2" gives {k1:v1, k2:v2}. A trailing odd
		// item is ignored and channelId is added. An empty string returns false.
		if(OtherPara.length() != 0 ){
			Array=OtherPara.split("&");
			while(num + 1 < Array.length){
				other_para.put(Array[num+1], Array[num]);
				num = num + 2;
			}
		other_para.put("channelId", m_para);	
		return true;
		}
		return false;
	

	}
	
	public static Hashtable<String, String> changeOtherPara1(String OtherPara) {
		int num = 0;
		Hashtable<String, String> channelChargeht = new Hashtable<String, String>();
		String Array[];
		// Same order, but an odd item count runs past the array, and the caught exception returns
		// null.
		Array = OtherPara.split("&");
		try {
			while (num != Array.length) {
				channelChargeht.put(Array[num + 1], Array[num]);
				num = num + 2;
			}
			channelChargeht.put("channelId", m_para);
			return channelChargeht;
		} catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * <p>
	 * 字符串分割<br>
	 * 
	 * @param param
	 *            待解析字符串
	 * @return 结果信息
	 * 
	 * */
	public static JSONObject stringSplit(String param) {
		JSONObject json=new JSONObject();
		try {
			String Array[],Array1[];
			int num = 0;
			// "a:1&b:2" gives {"a":"1","b":"2"}. An item without ":" makes the method return null.
			// A value with another colon keeps only its first part, so "t:10:30" stores "10".
			Array = param.split("&");
			while(num != Array.length){
			Array1=Array[num].split(":");
			json.put(Array1[0], Array1[1]);
			num = num + 1;
			}
			return json;
			} catch (Exception e) {
				
			json=null;
			}
		return json;

	}
	
	/**
	 * Returns null when the key is missing or reading it fails.
	 */
	private static String getInfo(JSONObject json, String key) {
		String tmp = null;
		try {
			tmp = json.get(key).toString();
		} catch (final Throwable e) {
			if(Joke.JokeCenterDebug){

			  e.printStackTrace();
			}
		}
		return tmp;
	}

	/**
	 * Reads "ad1", "ad2" and so on until a key is missing. Each value is parsed as JSON, and the
	 * last one whose type2 is "Custom" becomes json. A missing type2 or invalid JSON stops the
	 * scan and returns false, but json keeps any match found earlier.
	 */
	private static boolean parseData(String adData) {

		try {
			JSONObject adJsonObject = new JSONObject(adData);
			String item = null;
			if (adJsonObject != null) {
				int i = 1;
				while (true) {
					item = getInfo(adJsonObject, "ad" + String.valueOf(i));
					if (item == null)
						break;

					/* 解析广告 */
					JSONObject adJson = new JSONObject(item);
					String type2 = getInfo(adJson, "type2");

					if (type2.equals("Custom")) {
						json = adJson;
					}
					i++;
				}
			}

			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * <p>
	 * 交换信息，提交数据
	 * 
	 * @param param
	 *            携带提交信息参数
	 * 
	 * */
	public static void SdkSubmitExtendData(String param) {
		// Kept in sdkParam before being passed to POPUserCenter.
		sdkParam = param;
		POPUserCenter.getInstance().sdkSubmitExtendData(param);

	}

	/**
	 * <p>
	 * 客户端销毁<br>
	 * 程序退出时调用
	 * 
	 * @param activity
	 *            上下文对象
	 * */
	public static void SDKDestroy(Activity activity) {
           POPUserCenter.getInstance().Destroy(activity);
	}
}
