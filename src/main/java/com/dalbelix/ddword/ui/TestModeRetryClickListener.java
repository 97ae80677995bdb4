package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeRetryClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModeRetryClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.showNotesDialog();
	}
}
