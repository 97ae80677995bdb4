/*
 * Select button of a book that is stored locally, downloaded and up to date: makes it the current
 * book through the adapter, which closes the screen unless it is already current.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

import com.dalbelix.ddword.model.BookData;
import com.dalbelix.util.Logger;

class SelectButtonClickListener implements View.OnClickListener {
	private final BookData book;
	final BookGroupAdapter adapter;
	SelectButtonClickListener(final BookGroupAdapter adapter, BookData book) {
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		
		Logger.info("OnlineGroupWordBookAdapter", "update bookData DB");
		adapter.onSelectBook(book);
	}

}
