/*
 * Opens the fragment's notes editor when the notes area is tapped.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class OpenNotesLabelListener implements View.OnClickListener {
	final WordDetailFragment fragment;

	OpenNotesLabelListener(WordDetailFragment wordDetailFragment) {
		fragment = wordDetailFragment;
	}
	@Override
	public void onClick(View v) {
		fragment.showNotesDialog();
	}
}
