/*
 * Cancel button of the mobile-network confirm dialog: dismisses it without queuing any download.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class DownloadCancelListener implements View.OnClickListener {
	private final Dialog dialog;
	final BookGroupAdapter adapter;
	DownloadCancelListener(final BookGroupAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {		
		dialog.dismiss();
	}

}
