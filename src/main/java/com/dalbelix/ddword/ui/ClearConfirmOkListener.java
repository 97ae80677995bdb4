/*
 * Confirm action for clearing: asks the activity to clear all words first, then dismisses the
 * dialog, so the dialog stays up if clearing throws.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class ClearConfirmOkListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	private final Dialog dialog;

	ClearConfirmOkListener(UnknowWordsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.clearAllWords();
		dialog.dismiss();
	}
}
