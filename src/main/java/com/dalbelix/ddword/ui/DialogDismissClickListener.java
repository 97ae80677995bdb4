/*
 * Click listener that dismisses its Dialog; UnknownWordsAdapter puts it on the notes dialog's
 * cancel button, so closing that way saves nothing.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final UnknownWordsAdapter adapter;
	private final Dialog dialog;
	
	DialogDismissClickListener(UnknownWordsAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
