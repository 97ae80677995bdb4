package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeActionCClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModeActionCClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	/**
	 * Forwards the click to toggle the current word in the unknown-word book.
	 */
	public void onClick(View v) {
		activity.toggleUnknownWord();
	}
}
