/*
 * Shows the previous word in TestModeActivity when the bound view is clicked.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TestModePreviousClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModePreviousClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.showPreviousWord();
	}
}
