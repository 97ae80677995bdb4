package com.dalbelix.ddword.ui;

/**
 * Defers the activity's update check to whenever this runnable is run.
 */
class MainInitRunnable implements Runnable {
	final MainActivity activity ;
	MainInitRunnable(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.checkForUpdate();
	}
}
