/*
 * Confirm action of the delete prompt: deletes the selected words through the activity, then
 * dismisses the dialog. If deletion throws, the dialog stays open.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class DeleteConfirmOkListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	private final Dialog dialog;

	DeleteConfirmOkListener(UnknowWordsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.deleteSelectedWords();
		dialog.dismiss();
	}
}
