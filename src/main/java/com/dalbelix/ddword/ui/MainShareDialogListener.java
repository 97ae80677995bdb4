/*
 * Dialog button that hands off to the activity's share method, dismissing the dialog first so it
 * does not stay open while sharing goes on.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog before calling the activity's share action.
 */
class MainShareDialogListener implements View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;
	MainShareDialogListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.shareAppToFriends();
	}
}
