/*
 * Dismisses the dialog before calling TestModeActivity.goToMainActivity, so the dialog is closed
 * before the screen changes.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class TestModeReturnHomeClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	private final Dialog dialog;
	
	TestModeReturnHomeClickListener(final TestModeActivity owner, final Dialog dialog){
		activity = owner;
		this.dialog = dialog;
	}
			
	public void onClick(View v) {
		dialog.dismiss();
		activity.goToMainActivity();
	}
}
