/*
 * Save button handler for the notes dialog. It reads the edited text, stores it for the word
 * through the adapter's notesDb, re-applies the stored notes to the row's views, and then closes
 * the dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class NotesSaveClickListener implements View.OnClickListener {
	final UnknownWordsAdapter adapter;
	private final EditText notesEdit;
	private final String word;
	private final LinearLayout notesLayout;
	private final TextView notesView;
	private final Dialog dialog;
	
	NotesSaveClickListener(UnknownWordsAdapter adapter, EditText notesEdit, String word, LinearLayout notesLayout, TextView notesView, Dialog dialog) {
		this.adapter = adapter;
		this.notesEdit = notesEdit;
		this.word = word;
		this.notesLayout = notesLayout;
		this.notesView = notesView;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String notes = notesEdit.getText().toString();
		adapter.notesDb.saveNotes(word, notes);
		// Refreshing reads the store back instead of reusing the typed text, so the row shows what
		// was saved and hides its notes area if that comes back null or empty.
		adapter.refreshNotes(word, notesLayout, notesView);
		dialog.dismiss();
	}
}
