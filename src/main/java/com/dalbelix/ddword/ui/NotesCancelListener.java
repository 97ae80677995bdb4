/*
 * Cancel handler for the notes dialog: it dismisses the dialog without saving, so the edited text
 * is dropped and the stored note stays as it was.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class NotesCancelListener implements View.OnClickListener{

	private final Dialog dialog;
	final WordAdapter adapter;
	
	NotesCancelListener(WordAdapter adapter,Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
	
}
