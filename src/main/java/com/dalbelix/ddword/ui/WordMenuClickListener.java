/*
 * Row arrow handler. It stores its Word as the adapter's selectedWord before opening the popup
 * menu at the clicked view, so the menu's delete and info actions find that word.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

import com.dalbelix.ddword.model.Word;

class WordMenuClickListener implements View.OnClickListener {
	final UnknownWordsAdapter adapter;
	private final Word item;

	WordMenuClickListener(UnknownWordsAdapter adapter, Word item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedWord = item;
		adapter.showPopupMenu(v);
	}
}
