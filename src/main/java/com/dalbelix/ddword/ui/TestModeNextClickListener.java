/*
 * Shows the next word in TestModeActivity when the bound view is clicked.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeNextClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModeNextClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.showNextWord();
	}
}
