/*
 * Cancel button of the audio download prompt shown when a book without audio is picked; it
 * dismisses the dialog and queues no download.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class CancelDownloadPromptListener implements View.OnClickListener {
	final LocalWordBookAdapter adapter;
	private final Dialog dialog;

	CancelDownloadPromptListener(LocalWordBookAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
