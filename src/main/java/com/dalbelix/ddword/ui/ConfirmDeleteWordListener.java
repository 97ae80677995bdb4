/*
 * Confirms removal of the fragment's current word from the unknown-words book and brings the
 * fragment's state and button back in line with the book.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.dalbelix.ddword.R;

class ConfirmDeleteWordListener implements View.OnClickListener {
	final WordDetailFragment fragment;

	ConfirmDeleteWordListener(WordDetailFragment wordDetailFragment, Dialog dialog) {
		fragment = wordDetailFragment;
		this.dialog = dialog;
	}
	
	private final Dialog dialog;
	
	@Override
	public void onClick(View v) {
		// The row is removed by word text. After that, inWordBook is set to false and the button
		// shows the add icon, so the next toggle inserts the word again.
		fragment.unknownWordsProvider.deleteByWord(fragment.currentWord.word);
		dialog.dismiss();
		Toast.makeText(fragment.getActivity(), "已从生词本删除单词" + fragment.currentWord.word, 1000).show();
		fragment.currentWord.inWordBook = false;
		fragment.addWordButton.setBackgroundResource(R.drawable.selector_button_add);
	}
}
