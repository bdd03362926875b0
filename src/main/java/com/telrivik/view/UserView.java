/*
 * Shows the page at the static url in a centered WebView with rounded corners and a close button,
 * and turns the page's navigation into one result for the listener from K1O1Run.GetCenterListener.
 * When a URL with "MyJsp" and a query starts loading, its query pairs go into Loginjson or
 * Logoutjson, depending on the status markers in the URL. A bare "_opmc" item ends the flow: one
 * of the objects is reported and the activity finishes. The close button reports {"status":"3"}
 * instead. The back key is always consumed, so those are the only two ways out.
 */
package com.telrivik.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telrivik.Joke;
import com.telrivik.JokeManager;
import com.zalribex.K1O1Run;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************
 * 游戏中心页面
 *****************************************************/
@SuppressLint("SetJavaScriptEnabled" )
public class UserView extends Activity{
	/**
	 * Read only once, by onCreate, so it must be set before this activity starts.
	 */
	public static String url = null;
	/**
	 * Both objects are rebuilt empty on every page start, so they only ever hold pairs from the
	 * latest URL.
	 */
	public static JSONObject Loginjson=null;
	public static JSONObject Logoutjson=null;
	private static String signal="User";
	public static boolean Closed=true;
	/**
	 * Holds the userstatus value from the latest matching URL, or an older value if a later URL
	 * lacks that key.
	 */
	public static String Userstatues=null;   //获取从服务器返回的userstatus   
	private WebView webView=null;
	/**
	 * m_radius, width and height are set by setRadius and read by draw, which uses them to size
	 * the offscreen bitmap and place the corner masks.
	 */
	private float m_radius;    //半径 
	private int width;    //边长 
	private int height;    //边长 
	private Paint paint1;   //画笔 
	private Paint paint2;   //画笔 
	/**
	 * Scroll offsets taken at each draw. The corner paths are shifted by them, so the masks stay
	 * on the visible corners while content scrolls.
	 */
	private int x;
	private int y;
	public ProgressDialog pb = null;

	private BufferedInputStream bis=null;
	private InputStream ClosePicture = null;

	@SuppressWarnings("deprecation" )
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE );
		//全屏（隐藏手机状态栏和应用通知栏）
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		paint1 = new Paint();
		paint1.setColor( Color.WHITE);
		paint1.setAntiAlias( true );
		// DST_OUT erases destination pixels wherever paint1 fills a path, so the corner regions
		// become transparent.
		paint1.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_OUT));
		paint2 = new Paint();
		// No xfermode, so the masked bitmap is copied onto the real canvas with normal blending.
		paint2.setXfermode( null );

		//加载进度框
		pb = new ProgressDialog(this);
		pb.setProgressStyle(ProgressDialog. STYLE_SPINNER);
		pb.setCancelable( false);

		//创建View布局
		RelativeLayout content = new RelativeLayout(this );
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);

		//获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// On a 1080x1920 screen this gives an 864x1344 WebView.
		params.width= dm.widthPixels*4/5;
		params.height= dm.heightPixels*7/10;
		params.topMargin= 0;
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );

		// Passes the layout size with a 20-pixel radius, so the corner masks line up with the
		// WebView's real edges.
		setRadius(params.width, params.height, 20);

		webView = new WebView(this){
			@Override
			public void draw(Canvas canvas) {
				x = getScrollX();
				y = getScrollY();
				//创建一个和原始图片一样大小位图
				Bitmap frameBitmap = Bitmap.createBitmap(x + width , y + height,Config. ARGB_8888);
				//创建位图上创建一个画布
				Canvas frameCanvas = new Canvas(frameBitmap);
				super.draw(frameCanvas);
				//切四个圆角
				drawLeftUp(frameCanvas);
				drawRightUp(frameCanvas);
				drawLeftDown(frameCanvas);
				drawRightDown(frameCanvas);
				canvas.drawBitmap(frameBitmap, 0f, 0f, paint2);
				frameBitmap.recycle();
			}

			private void drawLeftUp(Canvas canvas) {
				Path path = new Path();
				// Each corner path runs along two edges to the corner and then arcs back to its
				// start. The closed area between the corner and the arc gets erased. Here it
				// starts at (x, y+r), goes to the corner and on to (x+r, y), and the arc sweeps
				// from -90 to 180 degrees back to (x, y+r).
				path.moveTo(x, m_radius + y);
				path.lineTo(x, y);
				path.lineTo(m_radius + x, y);
				path.arcTo( new RectF(x, y, x + m_radius * 2, y + m_radius * 2),   -90, -90);
				path.close();
				canvas.drawPath(path, paint1);
			}

			private void drawRightDown(Canvas canvas) {
				Path path = new Path();
				path.moveTo(x + width - m_radius, y + height);
				path.lineTo(x + width, y + height);
				path.lineTo(x + width, y + height - m_radius);
				path.arcTo( new RectF(x + width - m_radius * 2, y
						+ height - m_radius * 2, x + width , y + height ),
						 0, 90);
				path.close();
				canvas.drawPath(path, paint1);
			}

			private void drawLeftDown(Canvas canvas) {
				Path path = new Path();
				path.moveTo(x, y + height - m_radius);
				path.lineTo(x, y + height );
				path.lineTo(x + m_radius, y + height);
				path.arcTo( new RectF(x, y + height-m_radius * 2, x + m_radius*2, y + height), 90, 90);
				path.close();
				canvas.drawPath(path, paint1);
			}

			private void drawRightUp(Canvas canvas) {
				Path path = new Path();
				path.moveTo(x + width , y+m_radius);
				path.lineTo(x + width, y);
				path.lineTo(x + width  - m_radius, y);
				path.arcTo( new RectF(x + width - m_radius * 2, y,  
									  x + width, y + m_radius*2 ), -90, 90);
				path.close();
				canvas.drawPath(path, paint1);
			}
		};

		// A fixed id lets the close button's ALIGN_TOP and ALIGN_RIGHT rules refer to this view.
		webView.setId( 1);
		webView.setVisibility(View. VISIBLE);
		webView.getSettings().setJavaScriptEnabled( true);
		webView.getSettings().setLoadWithOverviewMode( true);
		webView.requestFocusFromTouch();
		webView.getSettings().setNeedInitialFocus( false);
		webView.setWebChromeClient( new WebChromeClient());
		WebSettings set = webView.getSettings();
		set.setSavePassword( false);
		set.setSaveFormData( false);
	
		webView.setWebViewClient(new WebViewClient(){

		@Override
		public void onPageFinished(WebView view, String url) {
				// The spinner was shown right after loadUrl. It is hidden once any page finishes.
				pb.cancel();
			}
			
			// Load errors are ignored. The spinner stays up until some page finishes or the
			// activity closes.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {			
			}			

			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon){
				Log.i("onPageStarted url:", url);
				Loginjson=new JSONObject(); 
				Logoutjson=new JSONObject(); 
				String Param1[];
				String Param2[];
				
				// Only URLs with "MyJsp" after the first character and a "?" are parsed. Any other
				// URL just leaves both objects empty.
				if ((signal == "User")&&(url.indexOf("MyJsp")>0)&&(url.indexOf("?")>0)) 
				{
					String Param[]=url.split("[?]");
					// The query must contain an "&" after its first character, so a single-pair
					// query is skipped.
					if(Param[1].indexOf("&")>0)
					{
					Param1 = Param[1].split("&");
					if(!(Param1==null))
					{
					for (int i = 0; i < Param1.length; i++)
					{
						if(Param1[i].indexOf( "=") >= 0)									
							{
								// A limit of -1 keeps empty values. For example, "userstatus="
								// splits to ["userstatus", ""], so Param2[1] always exists.
								Param2=Param1[i].split("=", -1);		
								if(Param2[0].equals("userstatus")){
									Userstatues=Param2[1];
								  }
								// Both tests look at the whole URL, so one pair can go into both
								// objects. For example, "userstatus=0" contains "status=0", and
								// "userstatus=1" satisfies the "status=1" test.
								if(url.indexOf("status=0")>0)
								{	
									try {
										Logoutjson.put(Param2[0], Param2[1]);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								if(url.indexOf("status=1")>=0)
								{		
									try {
										Loginjson.put(Param2[0], Param2[1]);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							else if(Param1[i].equals("_opmc"))
							{
								// This exact query closes the page without calling the listener.
								if (!Param[1].equals("state=1&userstatus=1&_opmc"))
								{
									Log.i("UserCenter", "will result data");
									// The server address is added to the logout object only when
									// the URL has no "userstatus". Otherwise it goes to the login
									// object if "status=1" appears after the first character.
									if ((url.indexOf("status=0")>0)&&(url.indexOf("userstatus")<0))
									{
										try {
											Logoutjson.put("serverIp", JokeManager.UserIP);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else if(url.indexOf("status=1")>0)
										{
											try {
												Loginjson.put("serverIp", JokeManager.UserIP);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

									// A non-empty Loginjson wins. Otherwise Logoutjson is sent,
									// even if empty as "{}". A listener must already be set
									// through K1O1Run.setCenterListener.
									K1O1Run.GetCenterListener().CenterResult((Loginjson.length() > 0 ? Loginjson : Logoutjson).toString());
								}else{
									Log.i("UserCenter", "dont result data");
								}
								pb.dismiss();
								UserView.this.finish();
								return;
							}else 
							{
								Log.i("_opmc", "== _opmc__else");
							}
					
						}			
					}	
				}
				
		    }
	    }    
});	

		//关闭按钮
		RelativeLayout.LayoutParams Btparams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT ,  RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The close button is square, with sides one seventh of the WebView width; for example,
		// 864 gives 123.
		Btparams.height=params.width/7;
		Btparams.width=params.width/7;

		Button Ubutton = new Button(this);	
		try {
			getResources().getAssets().list("");	
		} catch (IOException e2) {
			e2.printStackTrace();
		} 
		try {	
			ClosePicture = getResources().getAssets().open( "close.png");
			bis = new BufferedInputStream(ClosePicture);
		} catch (IOException e) {
			Log.i( "open Close1 Error",e.toString());
			e.printStackTrace();
		}
	
		// The decoded close.png becomes the button background.
		Bitmap bm = BitmapFactory.decodeStream(bis);				
		try {
			bis.close();
		} catch (Exception e) {
			if (Joke.JokeCenterDebug)
				e.printStackTrace();
		}
		Ubutton.setBackgroundDrawable( new BitmapDrawable(bm));
		Ubutton.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				closeUserView();				
			}
		});
		
		// These rules place the button over the WebView's top-right corner.
		Btparams.addRule( RelativeLayout.ALIGN_TOP , webView.getId());
		Btparams.addRule( RelativeLayout.ALIGN_RIGHT , webView.getId());
	
		content.addView(webView, params);
		content.addView(Ubutton, Btparams);
		setContentView(content);
		webView.loadUrl(url);
		// The dialog is not cancelable, so it blocks the screen until onPageFinished or the
		// activity finishing.
		pb.show();
	}
	
	/** 设置圆角半径 */
	public void setRadius(int width, int height, float radius) {
		m_radius = radius;
		this.width = width;
		this.height = height;
	}

	/**
	 * Sends status "3" to the listener, finishes the activity, then closes the close.png asset
	 * stream.
	 */
	public void closeUserView(){
		JSONObject object= new JSONObject();
		
		try {
			object.put("status", "3");			
		} catch (JSONException e1) {			
			e1.printStackTrace();
		}

		K1O1Run.GetCenterListener().CenterResult(object.toString());
		Log.i("close", "ok");
		
		UserView.this.finish();
		try {
			ClosePicture.close();
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * The back key is consumed whether or not the WebView has history. Every other key gets the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		//拦截返回键，不关闭页面
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			Log.i("userviewandviewback", "ok");
			return true;
		} else
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				Log.i("justuserviewback", "ok");
				return true;
			}else
				return super.onKeyDown(keyCode, event);

	}
	
  
}
