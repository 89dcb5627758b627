package com.pelvomex.xiaoniut.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvomex.xiaoniut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelectDateTimePopWinTest {
	@Test
	public void submitReturnsDatePickedOnWheelsWithinTheMonth() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// A one-element array lets the anonymous subclass hand the date back.
		final String[] picked = new String[1];
		SelectDateTimePopWin pop = new SelectDateTimePopWin(activity, "2024-01-31", activity.getWindow().getDecorView(),
				SelectDateTimePopWin.PATTERN_YMD) {
			public void returnDate(String date) {
				picked[0] = date;
			}
		};
		// Lets the popup lay out its wheels, so the month wheel has a height to tap into.
		ShadowLooper.idleMainLooper();
		// a tap below the middle of the month wheel moves it on to February, which has no 31st
		View month = pop.getContentView().findViewById(R.id.month);
		float y = month.getHeight() * 0.7f;
		long t = SystemClock.uptimeMillis();
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Down and up at the same point 50 ms apart make a tap.
		month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		pop.getContentView().findViewById(R.id.submit).performClick();
		// The day is clamped to the new month's length: January 31 becomes 2024-02-29, a leap
		// year.
		assertEquals("2024-02-29", picked[0]);
		// Submitting also closes the popup.
		assertFalse(pop.isShowing());
	}
}
