/*
 * Cancel action of the delete confirmation: it only dismisses the dialog, so the current selection
 * is neither deleted nor cleared.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class DeleteConfirmCancelListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	private final Dialog dialog;

	DeleteConfirmCancelListener(UnknowWordsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
