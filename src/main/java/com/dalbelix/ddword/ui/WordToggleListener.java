/*
 * Adds or removes the row's word from the word book on click through the adapter; the clicked view
 * must be a Button.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.Button;

import com.dalbelix.ddword.model.WordItem;

class WordToggleListener implements View.OnClickListener{

	private final WordItem word;
	final WordAdapter adapter;
	
	WordToggleListener(WordAdapter adapter,WordItem word) {
		this.word = word;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.toggleWordBook(word, (Button) v);
	}
	
}
