/*
 * Opens the word dialog of BrowseAllActivity for the tapped list row.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelix.ddword.model.WordItem;

class BrowseAllItemClickListener implements AdapterView.OnItemClickListener {
	final BrowseAllActivity activity;

	BrowseAllItemClickListener(BrowseAllActivity browseAllActivity) {
		activity = browseAllActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The adapter's items are cast to WordItem; any other item type throws ClassCastException
		// here.
		WordItem item = (WordItem) adapterView.getItemAtPosition(position);
		activity.showWordDialog(item);
	}
}
