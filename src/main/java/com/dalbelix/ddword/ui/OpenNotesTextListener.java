/*
 * Opens the fragment's notes editor when the notes text itself is tapped.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class OpenNotesTextListener implements View.OnClickListener {
	final WordDetailFragment fragment;

	OpenNotesTextListener(WordDetailFragment wordDetailFragment) {
		fragment = wordDetailFragment;
	}
	@Override
	public void onClick(View v) {
		fragment.showNotesDialog();
	}
}
