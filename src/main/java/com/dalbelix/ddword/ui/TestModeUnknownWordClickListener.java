/*
 * Forwards a click to TestModeActivity.toggleUnknownWord, which adds the current word to the
 * unknown-word list or removes it.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeUnknownWordClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModeUnknownWordClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.toggleUnknownWord();
	}
}
