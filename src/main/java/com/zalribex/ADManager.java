/*
 * Adds a 100x100 button straight to the window manager as a system alert window. ShowBigImage uses
 * the activity and pins the button at the top-left corner. ShowBigImage2 uses the application
 * context, makes the window non-focusable and non-touch-modal so other windows still get input,
 * and lets the user drag it. The button, manager and params live in static fields shared with the
 * drag listener, and each call overwrites them.
 */
package com.zalribex;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

public class ADManager {
	static Button btn_floatView;
	static WindowManager wm;
	static WindowManager.LayoutParams params;

	public static void ShowBigImage(Activity activity) {
		btn_floatView = new Button(activity);
		btn_floatView.setText("悬浮窗");
		wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		params.type = LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值
		params.x = 0;
		params.y = 0;

		// 设置悬浮窗口长宽数据
		params.width = 100;
		params.height = 100;
		wm.addView(btn_floatView, params);

	}

	public static void ShowBigImage2(Activity activity) {
		btn_floatView = new Button(activity.getApplicationContext());
		btn_floatView.setText("悬浮窗");
		wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();

		// 设置window type
		params.type = LayoutParams.TYPE_SYSTEM_ALERT;
		// 设置图片格式，效果为背景透明
		params.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
		// 窗口外的触摸事件传给后面的窗口
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// 设置悬浮窗口长宽数据
		params.width = 100;
		params.height = 100;

		btn_floatView.setOnTouchListener(new OnTouchListener() {
			int lastX, lastY;
			int paramX, paramY;

			// On a press, the raw touch point and window position are recorded. On a move, the
			// window shifts by the finger's offset. For example, pressing at 200,300 with the
			// window at 0,0 and moving to 250,320 puts it at 50,20. Every event is consumed.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					paramX = params.x;
					paramY = params.y;
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;
					params.x = paramX + dx;
					params.y = paramY + dy;
					// 更新悬浮窗位置
					wm.updateViewLayout(btn_floatView, params);
					break;
				}
				return true;
			}
		});
		wm.addView(btn_floatView, params);
	}
}
