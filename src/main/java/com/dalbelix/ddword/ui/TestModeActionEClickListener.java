package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeActionEClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	TestModeActionEClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	/**
	 * Forwards the click to open the notes dialog.
	 */
	public void onClick(View v) {
		activity.showNotesDialog();
	}
}
