/*
 * Cancel button of the delete confirmation dialog, which only dismisses the dialog, so the book's
 * info row and database file stay as they are.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class CancelDeleteBookListener implements View.OnClickListener {
	final LocalWordBookAdapter adapter;
	private final Dialog dialog;

	CancelDeleteBookListener(LocalWordBookAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
