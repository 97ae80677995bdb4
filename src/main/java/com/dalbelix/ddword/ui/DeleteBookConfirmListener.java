/*
 * Confirm button of the delete dialog: it has the adapter remove the book's info record and
 * database file and redraw the list, and only then dismisses the dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

import com.dalbelix.ddword.model.BookData;

class DeleteBookConfirmListener implements View.OnClickListener {
	final LocalWordBookAdapter adapter;
	private final BookData book;
	private final Dialog dialog;

	DeleteBookConfirmListener(LocalWordBookAdapter adapter, BookData book, Dialog dialog) {
		this.adapter = adapter;
		this.book = book;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteBookFile(book);
		dialog.dismiss();
	}
}
