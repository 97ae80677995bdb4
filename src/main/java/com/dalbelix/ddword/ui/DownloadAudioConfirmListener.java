/*
 * Confirm button of the audio download prompt: it passes the book to the adapter's network check,
 * which may start the download or raise a mobile data warning, then dismisses this dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.ddword.model.BookData;

class DownloadAudioConfirmListener implements View.OnClickListener {
	final LocalWordBookAdapter adapter;
	private final BookData book;
	private final Dialog dialog;

	DownloadAudioConfirmListener(LocalWordBookAdapter adapter, BookData book, Dialog dialog) {
		this.adapter = adapter;
		this.book = book;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		adapter.checkNetworkAndDownload(book);
		dialog.dismiss();
	}
}
