/*
 * Confirm button of a book dialog on the mode selection screen: it hands the book to the
 * activity's checkNetworkAndDownload, then dismisses the dialog, in the same order as the word
 * book list's download confirm.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.ddword.model.BookData;

class ModeSelectBookConfirmListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	private final BookData book;
	private final Dialog dialog;

	ModeSelectBookConfirmListener(ModeSelectActivity activity, BookData book, Dialog dialog) {
		this.activity = activity;
		this.book = book;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.checkNetworkAndDownload(book);
		dialog.dismiss();
	}
}
