/*
 * Dismisses the dialog first and then calls TestModeActivity.shareProgress, so the dialog is
 * already closed when sharing starts.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class TestModeShareClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	private final Dialog dialog;
	
	TestModeShareClickListener(final TestModeActivity owner, final Dialog dialog){
		activity = owner;
		this.dialog = dialog;
	}
			
	public void onClick(View v) {
		dialog.dismiss();
		activity.shareProgress();
	}
}
