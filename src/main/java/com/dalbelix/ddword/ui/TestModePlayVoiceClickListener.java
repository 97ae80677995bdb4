/*
 * Asks TestModeActivity to play the current word's voice when the bound view is clicked.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TestModePlayVoiceClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	TestModePlayVoiceClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.playVoice();
	}
}
