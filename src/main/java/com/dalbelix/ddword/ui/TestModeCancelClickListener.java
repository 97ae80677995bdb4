/*
 * Dismisses the dialog passed in at construction when the bound view is clicked. Nothing else
 * happens on that click.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class TestModeCancelClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	private final Dialog dialog;
	
	TestModeCancelClickListener(final TestModeActivity owner, final Dialog dialog){
		activity = owner;
		this.dialog = dialog;
	}
			
	public void onClick(View v) {
		dialog.dismiss();
	}
}
