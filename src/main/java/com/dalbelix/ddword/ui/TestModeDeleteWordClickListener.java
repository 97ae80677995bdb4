/*
 * Removes the current word from the unknown-word store, closes the dialog and shows a toast naming
 * the word. It then clears the word's inWordBook flag and resets the add button's background, so
 * the screen matches the store.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.dalbelix.ddword.R;

class TestModeDeleteWordClickListener implements View.OnClickListener {

	final TestModeActivity activity;
	private final Dialog dialog;
	
	TestModeDeleteWordClickListener(final TestModeActivity owner, final Dialog dialog){
		activity = owner;
		this.dialog = dialog;
	}
			
	public void onClick(View v) {
		activity.unknownWordDb.deleteByWord(activity.currentWord.word);
		dialog.dismiss();
		Toast.makeText(activity, "已从生词本删除单词" + activity.currentWord.word, 1000).show();
		activity.currentWord.inWordBook = false;
		activity.addUnknownButton.setBackgroundResource(R.drawable.selector_button_add);
	}
}
