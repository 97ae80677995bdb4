/*
 * Click listener for a word row's notes area. It passes the word and that row's notes layout and
 * text view to UnknownWordsAdapter.showNotesDialog, so the same views can be refreshed after the
 * notes are saved.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class NotesClickListener implements View.OnClickListener {
	final UnknownWordsAdapter adapter;
	private final String word;
	private final LinearLayout notesLayout;
	private final TextView notesView;
	
	NotesClickListener(UnknownWordsAdapter adapter, String word, LinearLayout notesLayout, TextView notesView) {
		this.adapter = adapter;
		this.word = word;
		this.notesLayout = notesLayout;
		this.notesView = notesView;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showNotesDialog(word, notesLayout, notesView);
	}
}
