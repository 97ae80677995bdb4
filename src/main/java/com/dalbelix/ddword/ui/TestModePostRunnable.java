package com.dalbelix.ddword.ui;

class TestModePostRunnable implements Runnable {

	final TestModeActivity activity;
	TestModePostRunnable(final TestModeActivity owner) {
		activity = owner;
	}

	/**
	 * Runs initData from a posted runnable rather than directly.
	 */
	public void run() {
		activity.initData();
	}
}
