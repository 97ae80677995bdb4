/*
 * Cancel button of the mobile network warning dialog; it dismisses the dialog without queuing the
 * audio download, so nothing is fetched over mobile data.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class CancelMobileDownloadListener implements View.OnClickListener {
	final LocalWordBookAdapter adapter;
	private final Dialog dialog;

	CancelMobileDownloadListener(LocalWordBookAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
