/*
 * Lets a click on the notes area itself reopen the notes editor, calling the same adapter method
 * as the notes button with the word and that row's notes views.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ddword.model.WordItem;

class NotesLayoutListener implements View.OnClickListener{

	private final WordItem word;
	private final LinearLayout notesLayout;
	private final TextView notesView;
	
	final WordAdapter adapter;
	
	NotesLayoutListener(WordAdapter adapter,WordItem word, LinearLayout notesLayout,
			TextView notesView) {
		this.adapter = adapter;
		this.word = word;
		this.notesLayout = notesLayout;
		this.notesView =notesView;
	}

	@Override
	public void onClick(View v) {
		adapter.showNotesDialog(word.word,notesLayout,notesView);
	}
	
}
