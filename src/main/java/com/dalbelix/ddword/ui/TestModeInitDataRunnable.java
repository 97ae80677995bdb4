/*
 * Wraps TestModeActivity.initData in a Runnable so it can be posted or run later.
 */
package com.dalbelix.ddword.ui;

class TestModeInitDataRunnable implements Runnable {

	final TestModeActivity activity;
	TestModeInitDataRunnable(final TestModeActivity owner) {
		activity = owner;
	}

	public void run() {
		activity.initData();
	}
}
