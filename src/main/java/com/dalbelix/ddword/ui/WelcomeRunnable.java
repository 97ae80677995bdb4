/*
 * Runnable that calls startMainActivity on the WelcomeActivity it was constructed with.
 */
package com.dalbelix.ddword.ui;

class WelcomeRunnable implements Runnable {
	final WelcomeActivity activity;
	
	WelcomeRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.startMainActivity();
	}
}
