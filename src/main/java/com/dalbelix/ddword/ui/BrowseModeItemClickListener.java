/*
 * Handles taps on list rows by casting the tapped item to WordItem and passing it, with the
 * activity, to BrowseModeActivity's static word detail dialog.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelix.ddword.model.WordItem;

class BrowseModeItemClickListener implements AdapterView.OnItemClickListener {

	final BrowseModeActivity browseModeActivity;

	BrowseModeItemClickListener(BrowseModeActivity activity) {
		browseModeActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast requires the list's adapter to supply WordItem objects.
		WordItem wordItem = (WordItem) parent.getItemAtPosition(position);
		BrowseModeActivity.showWordDetailDialog(browseModeActivity, wordItem);
	}

}
