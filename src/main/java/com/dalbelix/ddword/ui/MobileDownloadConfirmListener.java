/*
 * Confirm button of the mobile network warning: it queues the audio download straight through the
 * adapter, skipping the Wi-Fi check that led here, then dismisses the dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.ddword.model.BookData;

class MobileDownloadConfirmListener implements View.OnClickListener {
	final LocalWordBookAdapter adapter;
	private final BookData book;
	private final Dialog dialog;

	MobileDownloadConfirmListener(LocalWordBookAdapter adapter, BookData book, Dialog dialog) {
		this.adapter = adapter;
		this.book = book;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		adapter.startDownload(book);
		dialog.dismiss();
	}
}
