/*
 * Opens the notes editor for one word when the notes button is clicked, handing the adapter that
 * row's notes views so a saved note can refresh the row in place.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ddword.model.WordItem;

class NotesButtonListener implements View.OnClickListener{

	private final WordItem word;
	private final LinearLayout notesLayout;
	private final TextView notesView;

	final WordAdapter adapter;
	
	NotesButtonListener(WordAdapter adapter,final WordItem word,LinearLayout notesLayout,TextView notesView)
	{
		this.adapter = adapter;
		this.word = word;
		this.notesLayout = notesLayout;
		this.notesView = notesView;
	}

	@Override
	public void onClick(View v) {
		adapter.showNotesDialog(word.word,notesLayout,notesView);
	}
	
}
