/*
 * Confirm button of the mobile-network dialog built in BookGroupAdapter.onDownload: queues the
 * book's word and audio downloads via startDownload, then dismisses the dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.ddword.model.BookData;

class DownloadConfirmListener implements View.OnClickListener {
	private final Dialog dialog;
	private final BookData book;

	final BookGroupAdapter adapter;
	DownloadConfirmListener(final BookGroupAdapter adapter, BookData book, Dialog dialog) {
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
