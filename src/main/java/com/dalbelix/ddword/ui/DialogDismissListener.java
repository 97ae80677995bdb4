/*
 * Closes the dialog given at construction when clicked, typically from a button inside that
 * dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	private final Dialog dialog;
	
	DialogDismissListener(final ModeSelectActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
