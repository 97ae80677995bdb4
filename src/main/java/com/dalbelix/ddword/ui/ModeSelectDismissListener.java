/*
 * Dialog button on the mode selection screen that only dismisses its dialog and leaves the
 * activity as it is.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class ModeSelectDismissListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	private final Dialog dialog;

	ModeSelectDismissListener(ModeSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
