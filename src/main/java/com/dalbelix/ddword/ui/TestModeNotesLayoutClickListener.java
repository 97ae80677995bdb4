/*
 * Opens TestModeActivity's notes dialog when the notes layout is clicked, the same action as the
 * notes text view.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeNotesLayoutClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModeNotesLayoutClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.showNotesDialog();
	}
}
