/*
 * Click handler that only dismisses the dialog it was built with and leaves the activity as it is.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class CloseMainDialogListener implements View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;
	CloseMainDialogListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
