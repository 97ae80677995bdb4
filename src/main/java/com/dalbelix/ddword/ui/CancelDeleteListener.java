/*
 * Dismisses the delete-confirmation dialog without deleting anything, so the word stays in the
 * notebook and its button keeps its remove look.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class CancelDeleteListener implements View.OnClickListener {

	final WordListAdapter wordAdapter;
	private final Dialog dialog;

	CancelDeleteListener(WordListAdapter wordAdapter, Dialog dialog) {
		this.wordAdapter = wordAdapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
