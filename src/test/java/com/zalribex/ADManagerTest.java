/*
 * Checks ADManager's floating buttons. ShowBigImage attaches one. ShowBigImage2 attaches the
 * button that a drag then moves.
 */
package com.zalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {

	@Test
	public void floatingButtonsShowAndSecondFollowsDrag() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ADManager.ShowBigImage(activity);
		assertNotNull(ADManager.btn_floatView.getParent());

		ADManager.ShowBigImage2(activity);
		// btn_floatView is static and now refers to the second button.
		Button button = ADManager.btn_floatView;
		assertNotNull(button.getParent());
		// A touch-down at (10,10) followed by a move to (40,70) should leave x at 30 and y at 60,
		// the drag's offset.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 70, 0));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
		assertEquals(30, params.x);
		assertEquals(60, params.y);
	}
}
