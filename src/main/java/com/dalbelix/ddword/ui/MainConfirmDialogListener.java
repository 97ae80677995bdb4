package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Runs the activity's play-all-unknown-words action first, then closes the dialog.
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
		activity.startPlayAllWords();
		dialog.dismiss();
	}
}
