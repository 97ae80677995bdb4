package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.ddword.model.BookData;

/**
 * Confirm button of the mobile network dialog; starts the audio download before dismissing so it is
 * queued even if dismissal fails.
 */
class MobileAudioDownloadConfirmListener implements View.OnClickListener {

	private final BookData book;
	private final Dialog dialog;
	final ModeSelectActivity activity;

	/**
	 * The book is captured when the dialog is built, so a confirm always downloads that same book.
	 */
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
