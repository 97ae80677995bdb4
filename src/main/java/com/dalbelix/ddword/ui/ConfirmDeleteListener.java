/*
 * Carries out a confirmed removal: deletes the word from the adapter's notebook store by its text,
 * closes the dialog and shows a toast, then updates the in-memory item and the row's button.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.model.WordItem;

class ConfirmDeleteListener implements View.OnClickListener {

	final WordListAdapter wordAdapter;
	private final WordItem word;
	private final Dialog dialog;
	private final Button button;

	ConfirmDeleteListener(WordListAdapter wordAdapter, WordItem word,
			Dialog dialog, Button button) {
		this.wordAdapter = wordAdapter;
		this.word = word;
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		wordAdapter.wordNotebook.deleteByWord(word.word);
		dialog.dismiss();
		Toast.makeText(wordAdapter.context, "已从生词本删除单词" + word.word, 1000).show();
		// Clearing the flag makes the next toggle add the word again instead of asking to remove
		// it.
		word.inWordBook = false;
		button.setBackgroundResource(R.drawable.selector_button_add);
	}

}
