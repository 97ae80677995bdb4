package com.dalbelix.ddword.ui;

import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class TestModeGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final TestModeActivity activity;

	TestModeGestureListener(final TestModeActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Returning false from onDown does not claim the gesture here.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.e("TestModeActivity", "fling---onFling e1=" + e1 + "e2=" + e2);
		Log.e("TestModeActivity", "fling---onFling velocityX=" + velocityX + "velocityY=" + velocityY);
		// Either event can be null, so a fling without both end points is ignored.
		if (e1 == null || e2 == null) {
			return false;
		}
		// Left fling: horizontal travel above flingMinDistance, speed above 100 px/s, and vertical
		// drift below flingMaxDistance. Options are disabled at once and the word change is
		// posted. The right fling mirrors this with the X difference reversed.
		if (e1.getX() - e2.getX() > activity.flingMinDistance
				&& Math.abs(velocityX) > 100
				&& Math.abs(e1.getY() - e2.getY()) < activity.flingMaxDistance) {
			// Fling left
			activity.disableOptions();
			(new Handler()).post(new TestModeGestureNextRunnable(this));	
		} else if (e2.getX() - e1.getX() > activity.flingMinDistance
				&& Math.abs(velocityX) > 100
				&& Math.abs(e1.getY() - e2.getY()) < activity.flingMaxDistance) {
			// Fling right
			activity.disableOptions();
			(new Handler()).post(new TestModeGesturePrevRunnable(this));
		}
		// Always false, so a fling never consumes the event.
		return false;
	}
}
