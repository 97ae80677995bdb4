/*
 * Passes list item clicks to OnlineWordBookFragment.onBookItemClick, casting the clicked item to
 * BookData; any other item type throws.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelix.ddword.model.BookData;

class BookItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final OnlineWordBookFragment fragment;
	BookItemClickListener(final OnlineWordBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BookData book = (BookData)parent.getItemAtPosition(position);
		fragment.onBookItemClick(book);
	}
}
