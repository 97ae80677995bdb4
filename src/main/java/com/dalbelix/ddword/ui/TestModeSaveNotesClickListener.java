/*
 * Saves the notes dialog's text for the current word. It reads the EditText, stores the text under
 * currentWord.word through notesDb, refreshes the activity's notes view so it shows the stored
 * text, and then closes the dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class TestModeSaveNotesClickListener implements View.OnClickListener {

	private final EditText text;
	private final Dialog dialog;
	final TestModeActivity activity;
	
	TestModeSaveNotesClickListener(final TestModeActivity owner, final EditText text, final Dialog dialog) {
		activity = owner;
		this.text = text;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		String notes = text.getText().toString();
	    activity.notesDb.saveNotes(activity.currentWord.word, notes);
	    activity.updateNotesView();
	    dialog.dismiss();
	}
}
