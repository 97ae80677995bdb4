/*
 * Opens the fragment's notes editor when the add-notes button is pressed.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class OpenNotesButtonListener implements View.OnClickListener {
	final WordDetailFragment fragment;

	OpenNotesButtonListener(WordDetailFragment wordDetailFragment) {
		fragment = wordDetailFragment;
	}
	@Override
	public void onClick(View v) {
		fragment.showNotesDialog();
	}
}
