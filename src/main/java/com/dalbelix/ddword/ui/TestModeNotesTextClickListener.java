/*
 * Opens TestModeActivity's notes dialog when the notes text is clicked, the same action as the
 * notes layout.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeNotesTextClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModeNotesTextClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.showNotesDialog();
	}
}
