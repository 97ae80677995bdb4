/*
 * Forwards a click to the adapter's toggleWordBook; the clicked view must be a Button because it
 * is cast and its background is changed to show membership.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.Button;

import com.dalbelix.ddword.model.WordItem;

class ToggleWordBookListener implements View.OnClickListener {

	final WordListAdapter wordAdapter;
	private final WordItem word;

	ToggleWordBookListener(WordListAdapter wordAdapter, WordItem word) {
		this.wordAdapter = wordAdapter;
		this.word = word;
	}

	@Override
	public void onClick(View v) {
		wordAdapter.toggleWordBook(word, (Button) v);
	}

}
