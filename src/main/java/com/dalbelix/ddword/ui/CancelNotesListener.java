/*
 * Closes the notes dialog without saving, so the typed text is dropped and the stored notes stay
 * unchanged.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class CancelNotesListener implements View.OnClickListener {

	final WordListAdapter wordAdapter;
	private final Dialog dialog;

	CancelNotesListener(WordListAdapter wordAdapter, Dialog dialog) {
		this.wordAdapter = wordAdapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
