package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Runs the activity's confirm action first, then closes the dialog.
 */
class MainConfirmDialogListener implements View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;
	MainConfirmDialogListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		activity.onDialogConfirm();
		dialog.dismiss();
	}
}
