/*
 * Built by confirmRemove for the OK button; it shares the row's WordItem and add/remove button
 * with WordToggleListener.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.model.WordItem;

/**
 * Deletes the word from the unknown-word book, then updates the shared item and its button to match.
 */
class WordAdapterConfirmDeleteListener implements View.OnClickListener{

	private final Dialog dialog;
	private final Button button;
	private final WordItem word;
	final WordAdapter adapter;
	
	WordAdapterConfirmDeleteListener(WordAdapter adapter,WordItem word,Dialog dialog,Button button) {
		this.adapter = adapter;
		this.word = word;
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public void onClick(View argView) {
		adapter.wordBook.deleteByWord(word.word);
		dialog.dismiss();
		Toast.makeText(adapter.context, "已从生词本删除单词"+word.word, 1000).show();
		// Clearing the flag on the shared item is what sends the next button click to insert
		// instead of to another confirmation.
		word.inWordBook = false;
		button.setBackgroundResource(R.drawable.selector_button_add);
	}
}
