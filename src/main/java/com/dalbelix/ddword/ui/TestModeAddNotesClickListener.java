/*
 * Opens TestModeActivity's notes dialog when the bound view is clicked.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeAddNotesClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	TestModeAddNotesClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.showNotesDialog();
	}
}
