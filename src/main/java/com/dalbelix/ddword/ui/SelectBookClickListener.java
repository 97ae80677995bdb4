/*
 * Select button of a list row: it forwards the row's book to the adapter, which switches the
 * current book and then either prompts for audio or closes the screen.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

import com.dalbelix.ddword.model.BookData;

class SelectBookClickListener implements View.OnClickListener {
	final LocalWordBookAdapter adapter;
	private final BookData book;

	SelectBookClickListener(LocalWordBookAdapter adapter, BookData book) {
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		adapter.selectBook(book);
	}
}
