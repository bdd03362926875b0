/*
 * Shows a full-screen, untitled panel with three parts: a centred image card with rounded corners,
 * two stacked buttons, and a close button pinned to the card's top-right corner. onCreate sizes
 * the card from the display metrics and stores that size through setRadius, so the card's draw
 * override clips its corners to the same rectangle the layout gives it. Both images are read from
 * the app's assets. The close button calls closeUserView, which reports a JSON result to the
 * listener from K1O1Run.GetCenterListener and then finishes the Activity.
 */
package com.telrivik.view;

import android.app.Activity;
import android.graphics.Bitmap;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivik.Joke;
import com.zalribex.K1O1Run;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUserView extends Activity {

	public static String url = null;
	public static JSONObject Loginjson = null;
	public static JSONObject Logoutjson = null;
	private static String signal = "User";

	public static boolean Closed = true;
	public static String Userstatues = null;

	/**
	 * Card size in pixels, set by setRadius from the layout size so the offscreen bitmap in draw
	 * matches the card.
	 */
	private int height;
	private int width;
	private float m_radius;
	/**
	 * Scroll offset of the card, refreshed at the start of each draw and read by the four corner
	 * helpers.
	 */
	private int x;
	private int y;
	private Paint paint1;
	private Paint paint2;
	
	private BufferedInputStream bis = null;
	private InputStream ClosePicture = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView at the end of onCreate, because the framework
		// rejects window features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		try{
			
			getResources().getAssets().list("");
			 
		} catch (IOException e) {
	            e.printStackTrace();
	    }
		
		// paint1 cuts the rounded corners out, paint2 draws the result as is
		paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so any shape filled
        // with paint1 erases pixels; only its alpha matters, not its colour.
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint2 = new Paint();
		// A null xfermode means normal source-over drawing, so the finished bitmap is copied onto
		// the screen unchanged.
		paint2.setXfermode(null);

		
        RelativeLayout content = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    	
	    // Multiplying before dividing keeps integer precision: a 1080x1920 display gives a card
	    // 864 wide and 1344 tall, whereas 4/5 alone would truncate to 0.
	    params.width = dm.widthPixels * 4/5;
	    params.height = dm.heightPixels * 7/10;
	    // The card size is passed here so the corner clipping uses the layout's rectangle, with a
	    // 20 px radius.
	    setRadius(params.width, params.height, 20.0f);
	    params.topMargin = 0;
	    params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
	    
	    RelativeLayout.LayoutParams Btparams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // With the 864x1344 card, each button is 1344/10 = 134 px tall and 864/5*2 = 172*2 = 344
	    // px wide.
	    Btparams1.height = (params.height/10);
	    Btparams1.width = params.width/5*2;
	    Btparams1.topMargin = 0;
	    Btparams1.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
	    
	    RelativeLayout.LayoutParams Btparams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    Btparams2.height = (params.height/10);
	    Btparams2.width = params.width/5*2;
	    Btparams2.topMargin = 0;
	    Btparams2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
	    
	   
	    
	    TextView backView = new TextView(this){  
  		  
            @Override  
            public void draw(Canvas canvas) {  
                x = getScrollX();  
                y = getScrollY();  
                // The bitmap spans the scroll offset plus the card size, so the card can be drawn
                // at its scrolled position. ARGB_8888 keeps an alpha channel, so the erased
                // corners stay transparent.
                Bitmap bitmap = Bitmap.createBitmap(x + width, y + height, Bitmap.Config.ARGB_8888);  
                Canvas canvas2 = new Canvas(bitmap);  
                // The view is drawn into the offscreen canvas so the DST_OUT erase only removes
                // the card's own pixels, not whatever is already on the window canvas beneath it.
                super.draw(canvas2);  
                drawLeftUp(canvas2);  
                drawRightUp(canvas2);  
                drawLeftDown(canvas2);  
                drawRightDown(canvas2);  
                
    	        canvas.drawBitmap(bitmap, 0, 0, paint2);  
                // Each frame allocates a new bitmap, so its pixel memory is released as soon as
                // the bitmap has been composited.
                bitmap.recycle();  
            }  
            
            private void drawLeftUp(Canvas canvas) {
                Path path = new Path();  
                // Fills the region between the top-left corner point and a quarter arc (from -90
                // sweeping -90, top to left of the circle), and erases it with paint1.
                path.moveTo(x, m_radius);  
                path.lineTo(x, y); 
                
                path.lineTo(m_radius, y);
                path.arcTo(new RectF(x, y, x + m_radius * 2, y + m_radius * 2), -90, -90);  
                path.close();  
                canvas.drawPath(path, paint1);  
            }  
            
            private void drawLeftDown(Canvas canvas) {  
                Path path = new Path();  
                // Same idea for the bottom-left corner: the arc runs from 90 to 180 degrees,
                // bottom to left.
                path.moveTo(x, y + height - m_radius);  
                path.lineTo(x, y + height);  
                path.lineTo(x + m_radius, y + height);  
                path.arcTo(new RectF(x, y + height - m_radius * 2, x + m_radius  * 2, y  
                        + height), 90, 90);  
                path.close();  
                canvas.drawPath(path, paint1);  
            }  
            
            private void drawRightDown(Canvas canvas) {  
                Path path = new Path();  
                // Bottom-right corner: the arc runs from 0 to 90 degrees, right to bottom.
                path.moveTo(x + width - m_radius, y + height);  
                path.lineTo(x + width, y + height);  
                path.lineTo(x + width, y + height - m_radius);  
                path.arcTo(  
                        new RectF(x + width - m_radius * 2, y + height - m_radius * 2, x + width,  
                                y + height), 0, 90);  
                path.close();  
                canvas.drawPath(path, paint1);  
            }  
            
            private void drawRightUp(Canvas canvas) {  
                Path path = new Path();  
                // Top-right corner: the arc runs from -90 to 0 degrees, top to right.
                path.moveTo(x + width, y + m_radius);  
                path.lineTo(x + width, y);  
                path.lineTo(x + width - m_radius, y);  
                path.arcTo(  
                        new RectF(x + width - m_radius * 2,y,x + width, y + m_radius * 2), -90, 90);  
                path.close();  
                canvas.drawPath(path, paint1);  
            }  
        };
		// Ids are what the RelativeLayout rules refer to; the close button's ALIGN_TOP and
		// ALIGN_RIGHT rules point at this id 1.
		backView.setId(1);
		
	    //设置背景  
		  
		try {

			ClosePicture = getResources().getAssets().open("background.jpeg"); 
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
		
	    // The decoded image becomes the card background and is stretched to the card's bounds
	    // before the corners are cut.
	    backView.setBackgroundDrawable(new BitmapDrawable(bm));  
	    
	    Button Ubutton1 = new Button(this);
	    Ubutton1.setText("实名注册");
	    Ubutton1.setId(2);
	    
	    Ubutton1.setOnClickListener(new OnClickListener() {
			
			public void onClick(View view) {
			}
		});
	    
	    Button Ubutton2 = new Button(this);
	    Ubutton2.setText("登录");
	    Ubutton2.setId(3);
	    
	    Ubutton2.setOnClickListener(new OnClickListener() {
			
			public void onClick(View view) {
			}
		});
	    
		// Places the second button under the first, with the same left edge.
		Btparams2.addRule(RelativeLayout.BELOW,Ubutton1.getId());
		 Btparams2.addRule(RelativeLayout.ALIGN_LEFT,Ubutton1.getId());
	    
		RelativeLayout.LayoutParams Btparams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	     // The close button is a square one seventh of the card width: 864/7 = 123 px.
	     Btparams3.height = params.width/7;
	     Btparams3.width = params.width/7;
	     
    	Button closeButton = new Button(this);
    	
    	try {

			// Both stream fields are reassigned here, so after onCreate ClosePicture refers to the
			// close.png stream that closeUserView closes.
			ClosePicture = getResources().getAssets().open("close.png"); 
			bis = new BufferedInputStream(ClosePicture);
	             
		  } catch (IOException e) {
			 
			   Log.i("open Close1 Error",e.toString());
	            
			   e.printStackTrace();
		          
	      }
		Bitmap bm1 = BitmapFactory.decodeStream(bis);
		try {
			bis.close();
		} catch (Exception e) {
			if (Joke.JokeCenterDebug)
				e.printStackTrace();
		}
		
	    closeButton.setBackgroundDrawable(new BitmapDrawable(bm1));
    	closeButton.setId(3);
    	
    	closeButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View view) {
	
				closeUserView();
				
			}
		});
    	
    	// Pins the close button to the card's top-right corner, over the rounded edge.
    	Btparams3.addRule(RelativeLayout.ALIGN_TOP, backView.getId());
    	Btparams3.addRule(RelativeLayout.ALIGN_RIGHT, backView.getId());
         
	     // Children draw in the order they are added, so the close button, added last, sits above
	     // the card.
	     content.addView(backView,params);
	     
	     content.addView(Ubutton1,Btparams1);
	     content.addView(Ubutton2,Btparams2);
	     
	     content.addView(closeButton,Btparams3);
	     setContentView(content);

	}
	
	
	 /**
	  * This has to run before the card first draws: draw sizes its bitmap from width and height,
	  * and Bitmap.createBitmap throws on a zero size.
	  */
	 public void setRadius(int width, int height, float radius){  
	      
		 m_radius = radius;  
		 this.width = width;  
		 this.height = height;  
	        
	    }  
	   
	
	public void closeUserView(){
		
    	JSONObject json = new JSONObject();
    	try {
			// Every value is put as a string; only channelid comes from K1O1Run.getChannelNum.
			json.put("status", "3");
			
			json.put("action", "0");
      		
    		json.put("state", "0");
    		json.put("generateid", "");
    		json.put("sessionid", "");
    		json.put("channelid", K1O1Run.getChannelNum());
    		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The listener gets the result synchronously before finish. If put threw, it receives
		// whichever keys were added before the exception.
		K1O1Run.GetCenterListener().CenterResult(json.toString());
		Log.i("close","ok");
		// finish only schedules the Activity's end, so the stream close below still runs.
		finish();
		try {
			
			ClosePicture.close();
			
		} catch (IOException e) {
			
			e.printStackTrace();
		    
		}
	}
}
