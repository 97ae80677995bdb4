/*
 * A Runnable that calls TestModeActivity.showNextWord, so the move can be posted and run later.
 */
package com.dalbelix.ddword.ui;

class TestModeNextWordRunnable implements Runnable {
	
	final TestModeActivity activity;
	
	TestModeNextWordRunnable(final TestModeActivity owner) {
		activity = owner;
	}

	public void run() {
		this.activity.showNextWord();
	}
}
