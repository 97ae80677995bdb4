/*
 * A Runnable posted after a rightward fling; when run, it asks the listener's activity to show the
 * previous word.
 */
package com.dalbelix.ddword.ui;

class TestModeGesturePrevRunnable implements Runnable {

	final TestModeGestureListener gestureListener;
	
	TestModeGesturePrevRunnable(final TestModeGestureListener gestureListener) {
		this.gestureListener = gestureListener;
	}

	public void run() {
		gestureListener.activity.showPreviousWord();
	}
}
