/*
 * Ties one row's download button to its BookData; a click runs the adapter's onDownload checks for
 * free, network and WiFi.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

import com.dalbelix.ddword.model.BookData;

class DownloadButtonClickListener implements View.OnClickListener {
	private final BookData book;
	final BookGroupAdapter adapter;
	DownloadButtonClickListener(final BookGroupAdapter adapter, BookData book) {
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public void onClick(View v) {
		adapter.onDownload(book);
	}

}
