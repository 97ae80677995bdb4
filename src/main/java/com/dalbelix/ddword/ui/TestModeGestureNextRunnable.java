/*
 * A Runnable posted after a leftward fling; when run, it asks the listener's activity to show the
 * next word.
 */
package com.dalbelix.ddword.ui;

class TestModeGestureNextRunnable implements Runnable {

	final TestModeGestureListener gestureListener;
	
	TestModeGestureNextRunnable(final TestModeGestureListener gestureListener) {
		this.gestureListener = gestureListener;
	}

	public void run() {
		gestureListener.activity.showNextWord();
	}
}
