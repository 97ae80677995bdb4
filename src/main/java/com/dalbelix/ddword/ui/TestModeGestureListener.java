/*
 * Turns mostly horizontal flings on the test screen into word navigation. A leftward fling shows
 * the next word and a rightward fling the previous one. In both cases the options are disabled
 * first, and the move is then posted to a Handler so it runs after the current touch dispatch
 * ends.
 */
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
	 * Returning false lets the touch go on to the view's own handling, such as clicks on answer
	 * options.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent startEvent, MotionEvent finishEvent, float velocityX,
			float velocityY) {
		Log.e("TestModeActivity", "fling---onFling e1=" + startEvent + "e2=" + finishEvent);
		Log.e("TestModeActivity", "fling---onFling velocityX=" + velocityX + "velocityY=" + velocityY);
		// Null events are ignored rather than dereferenced.
		if (startEvent == null || finishEvent == null) {
			return false;
		}
		// Example with flingMinDistance 100 and flingMaxDistance 50: a start x of 400, an end x of
		// 250, a vertical drift of 20 and a velocityX of -900 pass all three tests as a leftward
		// fling. A drift of 80 fails both branches.
		if (startEvent.getX() - finishEvent.getX() > activity.flingMinDistance
				&& Math.abs(velocityX) > 100
				&& Math.abs(startEvent.getY() - finishEvent.getY()) < activity.flingMaxDistance) {
			// Fling left
			activity.disableOptions();
			(new Handler()).post(new TestModeGestureNextRunnable(this));	
		} else if (finishEvent.getX() - startEvent.getX() > activity.flingMinDistance
				&& Math.abs(velocityX) > 100
				&& Math.abs(startEvent.getY() - finishEvent.getY()) < activity.flingMaxDistance) {
			// Fling right
			activity.disableOptions();
			(new Handler()).post(new TestModeGesturePrevRunnable(this));
		}
		// The method returns false even after acting on a fling, so the touch listener reports the
		// event as not consumed.
		return false;
	}
}
