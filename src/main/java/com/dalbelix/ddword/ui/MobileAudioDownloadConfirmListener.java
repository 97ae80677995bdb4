package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.ddword.model.BookData;

/**
 * Confirm button of the book download dialog; starts the download before dismissing so the book is
 * queued even if dismissal fails.
 */
class MobileAudioDownloadConfirmListener implements View.OnClickListener {

	private final BookData book;
	private final Dialog dialog;
	final ModeSelectActivity activity;

	MobileAudioDownloadConfirmListener(final ModeSelectActivity activity,
			BookData book, Dialog dialog) {
		this.activity = activity;
		this.book = book;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.startDownload(book);
		dialog.dismiss();
	}

}
