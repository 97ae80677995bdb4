/*
 * Update button shown when the online dbVersion is newer than the local one: runs the same
 * onDownload checks and queues both files again.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

import com.dalbelix.ddword.model.BookData;
import com.dalbelix.util.Logger;

class UpdateButtonClickListener implements View.OnClickListener {
	private final BookData book;
	final BookGroupAdapter adapter;
	UpdateButtonClickListener(final BookGroupAdapter adapter, BookData book) {
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		
		Logger.info("OnlineGroupWordBookAdapter", "update bookData DB");
		adapter.onDownload(book);		
	}

}
