/*
 * Row arrow click handler that sets the adapter's selected book to this row's book before opening
 * the popup menu on the clicked view, since the menu and its item handler both act on that
 * selection.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

import com.dalbelix.ddword.model.BookData;

class BookMenuClickListener implements View.OnClickListener {
	final LocalWordBookAdapter adapter;
	private final BookData book;

	BookMenuClickListener(LocalWordBookAdapter adapter, BookData book) {
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedBook = book;
		adapter.showBookMenu(v);
	}
}
