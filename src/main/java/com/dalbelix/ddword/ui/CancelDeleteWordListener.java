/*
 * Closes the delete-confirmation dialog and leaves the word book and the fragment unchanged.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class CancelDeleteWordListener implements View.OnClickListener {
	final WordDetailFragment fragment;

	CancelDeleteWordListener(WordDetailFragment wordDetailFragment, Dialog dialog) {
		fragment = wordDetailFragment;
		this.dialog = dialog;
	}
	
	private final Dialog dialog;
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
