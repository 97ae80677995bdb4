package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeActionDClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	TestModeActionDClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	/**
	 * Forwards the click to play the current word's voice.
	 */
	public void onClick(View v) {
		activity.playVoice();
	}
}
