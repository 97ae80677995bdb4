package com.dalbelix.ddword.ui;

import android.view.View;

class TestModeReloadClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	
	TestModeReloadClickListener(final TestModeActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.showNotesDialog();
	}
}
