/*
 * Feeds every touch on the bound view into the activity's gestureDetector and returns its result,
 * so the touch counts as consumed only when the detector says so.
 */
package com.dalbelix.ddword.ui;

import android.view.MotionEvent;
import android.view.View;

class TestModeTouchListener implements View.OnTouchListener {

	final TestModeActivity activity;
	TestModeTouchListener(final TestModeActivity owner) {
		activity = owner;
	}


	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
