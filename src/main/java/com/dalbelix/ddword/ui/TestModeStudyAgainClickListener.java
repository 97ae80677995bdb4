/*
 * Dismisses the dialog first and then calls TestModeActivity.restartLesson, so the lesson restarts
 * with the dialog already closed.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class TestModeStudyAgainClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	private final Dialog dialog;
	
	TestModeStudyAgainClickListener(final TestModeActivity owner, final Dialog dialog){
		activity = owner;
		this.dialog = dialog;
	}
			
	public void onClick(View v) {
		dialog.dismiss();
		activity.restartLesson();
	}
}
