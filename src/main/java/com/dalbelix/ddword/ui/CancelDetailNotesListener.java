/*
 * Closes the notes editor dialog without saving, so the stored notes and the fragment stay
 * unchanged.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class CancelDetailNotesListener implements View.OnClickListener {
	final WordDetailFragment fragment;

	CancelDetailNotesListener(WordDetailFragment wordDetailFragment, Dialog dialog) {
		fragment = wordDetailFragment;
		this.dialog = dialog;
	}
	private final Dialog dialog;
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
