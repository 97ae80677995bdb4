/*
 * Dismisses the dialog passed in at construction when the bound view is clicked. It makes no
 * further call into TestModeActivity.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class TestModeDialogDismissListener implements View.OnClickListener {

	private final Dialog dialog;
	final TestModeActivity activity;
	
	TestModeDialogDismissListener(final TestModeActivity owner, final Dialog dialog){
		activity = owner;
		this.dialog = dialog;
	}
			
	public void onClick(View v) {
		dialog.dismiss();
	}
}
