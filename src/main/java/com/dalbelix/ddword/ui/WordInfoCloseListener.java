/*
 * Close button of the word info dialog: it only dismisses the dialog passed at construction and
 * keeps no other state.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class WordInfoCloseListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	private final Dialog dialog;

	WordInfoCloseListener(UnknowWordsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
