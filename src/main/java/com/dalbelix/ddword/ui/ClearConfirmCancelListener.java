/*
 * Cancel action of the clear confirmation dialog: it only dismisses the dialog and leaves the word
 * list untouched.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class ClearConfirmCancelListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	private final Dialog dialog;

	ClearConfirmCancelListener(UnknowWordsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
