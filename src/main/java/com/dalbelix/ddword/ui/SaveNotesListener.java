/*
 * Save action of the notes dialog: it reads the typed text, stores it for the word in the
 * adapter's note store, redraws that row's notes area from the store, and closes the dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class SaveNotesListener implements View.OnClickListener {

	final WordListAdapter wordAdapter;
	private final EditText notesInput;
	private final String word;
	private final LinearLayout notesLayout;
	private final TextView notesText;
	private final Dialog dialog;

	SaveNotesListener(WordListAdapter wordAdapter, EditText notesInput,
			String word, LinearLayout notesLayout, TextView notesText,
			Dialog dialog) {
		this.wordAdapter = wordAdapter;
		this.notesInput = notesInput;
		this.word = word;
		this.notesLayout = notesLayout;
		this.notesText = notesText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String notes = notesInput.getText().toString();
		wordAdapter.noteStore.saveNotes(word, notes);
		// Reading back through showNotes hides the notes area when the saved text is empty and
		// shows it otherwise.
		wordAdapter.showNotes(word, notesLayout, notesText);
		dialog.dismiss();
	}

}
