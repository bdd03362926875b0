/*
 * Shows a full-screen WebView that loads the static url, with a square close button pinned to its
 * top-right corner. The WebViewClient keeps every followed link inside the same WebView. It shows
 * a spinner ProgressDialog for every page after the first, and calls JokeManager.postMsg whenever
 * a page finishes. Closing finishes the Activity and reports a JSON status to the listener from
 * K1O1Run.GetCenterListener. onCreate logs url and loads it, so url has to be set before this
 * Activity starts.
 */
package com.telrivik.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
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

/**
 * The Charge Activity
 */ 
@SuppressLint("SetJavaScriptEnabled")
public class ChargeView extends Activity {

	public static String url = null;
	public static JSONObject Loginjson = null;
	public static JSONObject Logoutjson = null;
	private static String signal = "User";
	
	public static String Userstatues = null;
	
	private WebView webView = null;
	//关闭按钮
	private Button Ubutton = null;
	//显示进度的控件
	public ProgressDialog pb = null;
	/**
	 * Counts finished pages; onPageStarted checks it so the first load runs without a dialog.
	 */
	private int PageNum = 0;
	
	private BufferedInputStream bis = null;
	private InputStream ClosePicture = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    //初始化进度条
		    pb = new ProgressDialog(this);
		    pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    // Because the dialog cannot be cancelled by the user, it disappears only when
		    // onPageFinished calls pb.cancel.
		    pb.setCancelable(false);
			RelativeLayout content = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			webView = new WebView(this);
			webView.setId(1);
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.requestFocusFromTouch();	
			webView.getSettings().setNeedInitialFocus(false);
			webView.setWebChromeClient(new WebChromeClient());
			// touches are passed on to the WebView
	    	webView.setOnTouchListener(new OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					
					return false;
				}
			});
	 
			webView.setWebViewClient(new WebViewClient(){
				
				public void onPageStarted(WebView view,String url,Bitmap favicon){

					// no progress dialog for the first page
					if(PageNum > 0){
						
						pb.show();
					}
					
				}
				
				public void onPageFinished(WebView view, String url)   

		        {   

		            // This runs for every finished page, including the first, when the dialog was
		            // never shown.
		            pb.cancel();
		            
		            PageNum++;
		            
		            // Posts message 1 with no payload after each finished page, the first
		            // included.
		            JokeManager.postMsg(1, null, null);
		            
		        }   
				
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl){
					
				}
				
				 public boolean shouldOverrideUrlLoading(WebView view, String url) {
					 
					 Log.i("debug", "the Override");
					 // Skips loading once finish has been called, so a redirect during closing
					 // does not start a new page.
					 if(!isFinishing()){
						 webView.loadUrl(url);
					 }
					 
					 // Returning true tells the WebView the host handled the URL, which it did by
					 // loading it into the same view above.
					 return true;
		         }

			});
		  
			RelativeLayout.LayoutParams Btparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			DisplayMetrics dm = new DisplayMetrics();
			
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The button is a square with an area of about 1/164 of the screen: 1080*1920/164 =
			// 12643 (integer division), and sqrt gives 112 px.
			Btparams.height = (int)Math.sqrt(dm.widthPixels * dm.heightPixels/164);
			Btparams.width = (int)Math.sqrt(dm.widthPixels * dm.heightPixels/164);
			 		 
		 	
		 	Ubutton = new Button(this);

			
		 	try {
				
				getResources().getAssets().list("");
				
				
			} catch (IOException e) {
		            e.printStackTrace();
		   }
			
			try {

				ClosePicture = getResources().getAssets().open("close.png"); 
				bis = new BufferedInputStream(ClosePicture);
		             
			  } catch (IOException e) {
				 
				   Log.i("open Close1 Error",e.toString());
		            
				   e.printStackTrace();
			          
		      }

			  Bitmap bm = BitmapFactory.decodeStream(bis);
			try {
				bis.close();
			} catch (Exception e) {
				if (Joke.JokeCenterDebug)
					e.printStackTrace();
			}
			 Ubutton.setBackgroundDrawable(new BitmapDrawable(bm));
		 	
		 	Ubutton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					
					CloseChargeView();
				}
			});
		 	
			// Pins the close button to the WebView's top-right corner, above it because it is
			// added afterwards.
			Btparams.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
			
			Btparams.addRule(RelativeLayout.ALIGN_RIGHT, webView.getId());
	    	
		    content.addView(webView,params);
		    content.addView(Ubutton,Btparams);
	        setContentView(content);
	        Log.i("the charge url", url);
	        webView.loadUrl(url);
	}
	
	public void CloseChargeView(){
		
		Log.i("close","ok");
		// The status is sent after finish is requested; finish does not stop this method, so the
		// listener still receives status 3.
		finish();
		JSONObject object = new JSONObject();
		try {
			
			object.put("status", "3");
		} catch (JSONException e) {
		
			e.printStackTrace();
			
		}
		K1O1Run.GetCenterListener().CenterResult(object.toString());
		try {
			
			ClosePicture.close();
			
		} catch (IOException e) {
			
			e.printStackTrace();
		    
		}
	}
	
	// the back key is always consumed
	public  boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Back returns true on both paths, so the key neither leaves the Activity nor moves back
        // in the WebView history; only other keys reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  
        	
        	Log.i("webviewbackkey","ok");
                return true;  
        }else if (keyCode != KeyEvent.KEYCODE_BACK){
        	
            return super.onKeyDown(keyCode, event);  
        }  
        return true;
} 
	
	/** Drops the view references when the Activity is destroyed. */
	@Override
	public void onDestroy(){
		
		Log.i("meg","in the chargeviewdes");
		webView = null;
		Ubutton = null;
		super.onDestroy();
	}
}
