package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog before calling the activity's rate-the-app action.
 */
class MainRateDialogListener implements View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;
	MainRateDialogListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Dismissal comes first, so the dialog is closed whatever rateApp then does.
		dialog.dismiss();
		activity.rateApp();
	}
}
