/*
 * Saves the text typed in the notes editor under the fragment's current word, refreshes the
 * fragment's notes display, then closes the dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class WordDetailSaveNotesListener implements View.OnClickListener {
	final WordDetailFragment fragment;

	WordDetailSaveNotesListener(WordDetailFragment wordDetailFragment, EditText editText, Dialog dialog) {
		fragment = wordDetailFragment;
		notesEditText = editText;
		this.dialog = dialog;
	}
	private final EditText notesEditText;
	private final Dialog dialog;
	@Override
	public void onClick(View v) {
		String text = notesEditText.getText().toString();
		// The text is saved exactly as typed, including empty text. updateNotes then reads back
		// what notesStore returns, so the notes area is shown or hidden based on the stored value.
		fragment.notesStore.saveNotes(fragment.currentWord.word, text);
		fragment.updateNotes(fragment.currentWord.word);
		dialog.dismiss();
	}
}
