package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog before calling the activity's share action.
 */
class MainDialogHomeListener implements View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;
	MainDialogHomeListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.shareAppToFriends();
	}
}
