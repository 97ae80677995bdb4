/*
 * Opens the adapter's notes editor for one word; the row's notes layout and text view are passed
 * along so a save can refresh that row directly without redrawing the whole list.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ddword.model.WordItem;

class EditNotesListener implements View.OnClickListener {

	final WordListAdapter wordAdapter;
	private final WordItem word;
	private final LinearLayout notesLayout;
	private final TextView notesText;

	EditNotesListener(WordListAdapter wordAdapter, WordItem word,
			LinearLayout notesLayout, TextView notesText) {
		this.wordAdapter = wordAdapter;
		this.word = word;
		this.notesLayout = notesLayout;
		this.notesText = notesText;
	}

	@Override
	public void onClick(View v) {
		wordAdapter.editNotes(word.word, notesLayout, notesText);
	}

}
