/*
 * OK handler of the notes dialog: it saves the edited text under the word through the adapter's
 * notes store, then re-reads it with showNotes so the row's notes area shows or hides to match,
 * and closes the dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class WordAdapterSaveNotesListener implements View.OnClickListener{
	
	private final Dialog dialog;
	private final EditText noteInput;
	private final String word;
	private final LinearLayout notesLayout;
	private final TextView notesView;
	final WordAdapter adapter;
	
	WordAdapterSaveNotesListener(WordAdapter adapter,EditText noteInput, String word,
			LinearLayout notesLayout, TextView notesView, Dialog dialog) {
		this.adapter = adapter;
		this.noteInput =noteInput;
		this.word = word;
		this.notesLayout = notesLayout;
		this.notesView = notesView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The text is saved as typed, including empty text, which showNotes then hides.
		String note = this.noteInput.getText().toString();
		adapter.notesStore.saveNotes(word, note);
		adapter.showNotes(word,notesLayout, notesView);			
		dialog.dismiss();
	}

}
